import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

//This class is used to load and manage sounds in ott format.

public class SoundPlayer {
/**
 * Loads all three tunes at start; a failure leaves the later sounds null, and stopAll would then
 * fail.
 */
public SoundPlayer(MIDlet midlet)
{
    try
    {
        // One shared scratch buffer; each file is read through it, 1000 bytes at a time.
        byte[] buffer=new byte[1000];
        sound120=loadSound(midlet,"/Road dancer_120_01.ott",buffer);
        sound150=loadSound(midlet,"/RoadDancer_150T_01.ott",buffer);
        sound160=loadSound(midlet,"/RoadDancer_160T_01.ott",buffer);

    }
    catch(Exception e) {e.printStackTrace(); }
}

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
static Sound sound160,sound120,sound150;  //the sound engine to be used

//This method will load and prepare sound to be cued.

public static Sound loadSound(MIDlet midlet,String path, byte[] buffer) throws Exception{
      Sound sound;

      DataInputStream in=new DataInputStream(midlet.getClass().getResourceAsStream(path));


      // Reads until the end of the file, however many reads that takes; a missing resource makes
      // this fail.
      ByteArrayOutputStream tune=new ByteArrayOutputStream();
      int length;
      while((length=in.read(buffer))>0)
          tune.write(buffer,0,length);

      sound=new Sound(tune.toByteArray(),Sound.FORMAT_TONE);
      in.close();
      return sound;
  }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////

//This method can be used to stop all sound playback immediately

 public  void stopAll()
 {
     sound160.stop();
     sound120.stop();
     sound150.stop();
 }



 public void play150()
 {
     playSound(sound150,1);

 }

 public void play120()
 {
     playSound(sound120,1);

 }

 public void play160()
 {
     playSound(sound160,1);

 }
/**
 * loop is how many times Sound.play plays the tune (0 would repeat it for ever). Each tune is
 * played once a call, and the screen's next paint starts it again when it has ended.
 */
public void playSound(Sound sound,int loop)
{
     //only start if it is not already playing
     if(sound.getState()!=Sound.SOUND_PLAYING){
        sound.play(loop);}
}







}
