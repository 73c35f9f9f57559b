/*
 * Starts the game by showing the dance canvas and, when the canvas calls showNameForm, swaps in a
 * form for typing a name. Pressing Save there hands the name to the canvas to record with the
 * score, reloads the high-score table, sets the canvas state and fromGame, and then returns the
 * display to the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class KingMIDlet extends MIDlet implements CommandListener {


    public Display display; //Singleton Display

    public DanceCanvas canvas;

    private Form nameForm;

     TextField nameField;

    private Command saveCommand;


    public KingMIDlet() {
        try {

            display = Display.getDisplay(this); //init the display
            canvas = new DanceCanvas(this); //create the canvas and pass in this class
        } catch (Exception e) {
            System.out.println("Error here " + e);
        }

    }

    protected void startApp() {


        display.setCurrent(canvas);

    }


    protected void pauseApp() {

    }


    public void showNameForm() {

        nameForm = new Form("");
        nameForm.append("Enter Name :");
        // The name is capped at 6 characters of any kind.
        nameField = new TextField("","",6,TextField.ANY);
        nameForm.append(nameField);
        saveCommand=new Command("Save",Command.BACK,1);
        nameForm.addCommand(saveCommand);

        nameForm.setCommandListener(this);
        display.setCurrent(nameForm);
    }

    public void commandAction(Command c, Displayable d)
    {
        // Only Save records a score, but any command reaching here ends by returning the display
        // to the canvas.
        if(c==saveCommand){
            canvas.recordScore(nameField.getString());
            canvas.loadHighScores();
            canvas.state = 5;
            canvas.fromGame=0;
        }
        display.setCurrent(canvas);

        System.gc();
    }



    protected void destroyApp(boolean unconditional) {
        System.gc();
    }


    public void exitApp() {
        // notifyDestroyed does not call destroyApp itself, so it is called first here.
        destroyApp(true);
        notifyDestroyed();
    }



}
