import com.nokia.mid.sound.Sound;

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
        // One shared scratch buffer; each file is read into it and copied out, so files over 1000
        // bytes are cut short.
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


      // A single read may return fewer bytes than the file holds; a missing resource or empty
      // stream makes this fail.
      int length=in.read(buffer);
      byte[] silence=new byte[length];
      System.arraycopy(buffer,0,silence,0,silence.length);

      sound=new Sound(silence,Sound.FORMAT_TONE);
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
     playSound(sound150,0);

 }

 public void play120()
 {
     playSound(sound120,1);

 }

 public void play160()
 {
     playSound(sound160,2);

 }
/**
 * The seq value is passed straight to Sound.play for each tune.
 */
public void playSound(Sound sound,int seq)
{
     //only start if it is not already playing
     if(sound.getState()!=Sound.SOUND_PLAYING){
        sound.play(seq);}
}







}
