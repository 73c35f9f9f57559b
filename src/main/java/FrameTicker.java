import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Timer task that repaints the canvas every tick and counts slow frames.
 */
public class FrameTicker extends TimerTask{


DanceCanvas canvas;
static long frameCount;
byte tickCount=0;

FrameTicker(DanceCanvas canvas)
{
 super();
 frameCount=0L;
 this.canvas=canvas;

}

public void run()
{

tickCount++;

// frameCount rises once every 20 ticks: one second at 50 ms a tick.
if(tickCount>=20){
tickCount=0;
frameCount++;}
canvas.repaint();
}

}
