import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

/**
 * One moving arrow; pooled instances are reused through activate and reset by VehiclePool.pop.
 */
class Vehicle {
     public int x;
     public int y;
     public int direction;
     /**
      * Static, so every activate or constructor call changes the speed of all vehicles at once.
      */
     public static byte speed;
     boolean visible;
     boolean free;
     byte hitStatus; // -1 -> failed 0 -> untested 1 -> hit

     byte spare;


     DirectGraphics directGraphics; // used for drawing in the canvas

     public final static int DIR_0 = 0;
     public final static int DIR_1 = 1;
     public final static int DIR_2 = 2;
     public final static int DIR_3 = 3;

     public Vehicle(int X) {

          x = X;
          y = 0;
          direction = -1;
          speed=2;
          visible = false;
          free=true;
          hitStatus=0; //status of hit at lane

     }


     public void updateAndPaint(Graphics g) {

          // Moves upward only while y is positive, so an arrow stops at y 0 or below.
          if(y>0){
               y-=speed;
          }

          // Once past baseY the arrow is hidden but still stepped, until it is popped.
          if(y<DanceCanvas.baseY){ visible=false;} //dont draw if its off the screen


          paint(g);

     }




     //All the graphics work is managed here
     public void paint(Graphics g) { //main entry point

          // Rotation needs the Nokia DirectGraphics wrapper; DIR_1 draws the image unrotated
          // through plain Graphics.
          directGraphics = DirectUtils.getDirectGraphics(g);

          // A direction outside DIR_0 to DIR_3, such as the initial -1, draws nothing.
          if (isVisible() == true) {

               if (direction==DIR_0) {
                    directGraphics.drawImage(DanceCanvas.arrow2Image, x,
                                             y,
                                             Graphics.TOP |
                                             Graphics.LEFT,
                                             DirectGraphics.ROTATE_270);
               } else if (direction==DIR_1) {
                    g.drawImage(DanceCanvas.arrow2Image, x, y,
                                Graphics.TOP |
                                Graphics.LEFT);

               } else if (direction==DIR_2) {
                    directGraphics.drawImage(DanceCanvas.arrow2Image, x,
                                             y,
                                             Graphics.TOP |
                                             Graphics.LEFT,
                                             DirectGraphics.ROTATE_180);
               } else if (direction==DIR_3) {
                    directGraphics.drawImage(DanceCanvas.arrow2Image, x,
                                             y,
                                             Graphics.TOP |
                                             Graphics.LEFT,
                                             DirectGraphics.ROTATE_90);
               }


          }

     }

    // sets the hit status depending on the y position and whether a hit happened this step
    // returns true while the vehicle is in the hittable range or has been marked as failed

    boolean stepHitStatus()
    {
        // Hittable window is y from 0 to baseY plus 11; the single & evaluates both sides.
        if(y>=0 & y<=DanceCanvas.baseY+11){

                // A second hit while already marked hit or failed turns the status into failed, so
                // one arrow scores only one hit.
                if((hitStatus==1 | hitStatus==-1) & DanceCanvas.hitThisStep)
                { hitStatus=-1;}
                else{hitStatus=1;}

                return true;
        }
        else if((hitStatus==1 | hitStatus==-1) & DanceCanvas.hitThisStep){hitStatus=-1;
                return true;
               }
        else {hitStatus=0;

                  return false;}

    }



public void activate(int X, int Y, int direction,byte speed) {
   x = X;
   y = Y;
   this.speed=speed;
   this.direction = direction;
   free=false;
   visible=true;

}


public static void discard(int i)
{
    int t=i;
}




public int getX() {
    return x;
}

public int getY() {
    return y;
}

public int getSpeed() {

     return speed;

}

public boolean isVisible() {
    if (visible) {
            return true;
        } else {
            return false;
        }

}


public int getDirection() {
    return direction;
}


}
