import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Timer task that repaints the canvas every tick and counts the seconds.
 */
public class FrameTicker extends TimerTask{


DanceCanvas canvas;
static long seconds;
byte tickCount=0;

FrameTicker(DanceCanvas canvas)
{
 super();
 seconds=0L;
 this.canvas=canvas;

}

public void run()
{

tickCount++;

// seconds rises once every 20 ticks: one second at 50 ms a tick.
if(tickCount>=20){
tickCount=0;
seconds++;}
canvas.repaint();
}

}
