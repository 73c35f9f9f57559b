/*
 * Runs an arrow-timing dance game, with its menus and stored tables, from one full-screen canvas;
 * an int state decides what paint draws and how keyPressed reacts. The constructor starts a timer
 * task every 50 ms and sets the loading state. From there paint moves through loading, the title,
 * the menus and play, either by changing state itself or by leaving that to the next key press.
 * During play, paint launches arrows into four VehiclePool lanes, moves and paints them, and
 * counts the ones that leave unhit, while keyPressed tests the oldest arrow in the pressed lane
 * for a hit. The play time in FrameTicker.seconds becomes the score, which is ranked into a
 * five-entry table kept in a record store beside a one-byte sound setting.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Game state is spread over instance and static fields that paint, keyPressed and hideNotify all
 * read and write. resetGame returns most of them to their start values, while images, the
 * high-score table and the stored sound setting are handled by their own methods.
 */
class DanceCanvas extends FullCanvas {

    /**
     * Owner, used to leave the application and to show the name entry form when a score is ranked.
     */
    KingMIDlet midlet;
    /**
     * Read once in the constructor; clip resets and full-screen fills use them, while most layout
     * uses fixed coordinates.
     */
    static int screenWidth, screenHeight;
    /**
     * Screen and input mode: -1 loading, 0 title, 2 main menu, 3 play, 4 help, 5 high scores, 6
     * about, 7 options, 8 pause menu, 11 score reset, 13 and 16 game-over screens, 15 score
     * ranking. States 14 and 17 are acted on only in keyPressed.
     */
    int state;
    /**
     * Menu text is centred on menuX, and item i is drawn at menuY + i * menuSpacing. With 25 and
     * 13, the six main items sit at y 25 to 90 and the seventh pause item at 103.
     */
    public static byte menuX;
    public static byte menuY;
    public static byte menuSpacing;
    /**
     * Selected row, shared by the main, pause and options menus. Changes of screen set it back to
     * 0, in keyPressed or, for the options screen, in paint.
     */
    public static byte menuIndex;
    /**
     * Music player; its play and stop calls are made only while soundOn is 1.
     */
    SoundPlayer sound;
    long frameStartTime;
    /**
     * score holds the seconds survived: it is copied from FrameTicker.seconds when play stops,
     * then shown as minutes and seconds and ranked. lastMinuteTime and lastBeatTime are the second
     * counts at which speed and stepInterval last changed, and currentTime is the count read in
     * the current frame.
     */
    long score, lastMinuteTime, currentTime, lastBeatTime;
    /**
     * Starts at 1. Every fifth miss takes one, every tenth counted hit adds one, and reaching 0
     * ends the game.
     */
    int lives;
    /**
     * The first six entries form the main menu, in the order keyPressed state 2 acts on menuIndex
     * 0 to 5; the seventh is not drawn there. The array's length of 7 is also used to wrap the
     * pause menu.
     */
    String[] menuItems = { "New game", "Instructions","High scores", "Options","About", "Exit", "Continue" };
    /**
     * Pause menu rows, in the order keyPressed state 8 acts on menuIndex 0 to 6.
     */
    String[] continueMenuItems = {"Continue", "New game", "Instructions",  "High scores", "Options","About", "Exit"};
    /**
     * Set to 1 when help, scores, options or about were opened from the pause menu, so their back
     * key returns to state 8 rather than the main menu. While it is set, the main menu also hides
     * its rows and ignores up and down.
     */
    byte fromGame;
    /**
     * Scroll speed handed to each new arrow. It starts at 2, rises by one for each 60 seconds of
     * play and is capped at 10.
     */
    byte speed;
    /**
     * Start height of new arrows. They travel from here toward a y below 1, where they leave play.
     */
    int launchY;
    /**
     * Paints since the last launch. When it reaches stepInterval, pendingArrow is cleared so the
     * next paint launches another arrow.
     */
    byte arrowTimer;
    /**
     * Paints between arrow launches, falling from 40 to a floor of 4.
     */
    byte stepInterval;
    static Font font;
    Random random;
    /**
     * danceMove picks a pair of frames in the dancer strip (0 to 5), and lastDanceMove stops the
     * same move being picked twice in a row.
     */
    int danceMove, lastDanceMove, lastArrow;
    /**
     * Static images loaded in stages: the splash in the constructor, title and menu art when
     * loading ends, the crown on leaving the title, and play art at each new game from the main
     * menu. releaseImages drops most of them afterwards.
     */
    static Image arrow1Image, arrow2Image, arrowSideImage, omStripImage,
            ballImage, floor1Image, floor2Image, interfaceImage, splashImage,
            lifeImage, omStandImage, omFallImage, titleTextImage, roadDancerImage,
            sparkleImage,baseImage,igNameImage,crownImage;
    /**
     * Counts 0 to 9, switching between the two frames of the menu title image every five paints.
     */
    byte animFrame;
    /**
     * Hits since the last bonus life or lost life; the tenth gives a life and the count starts
     * over.
     */
    static byte comboCount;
    /**
     * Paints for which the "Bonus life!" and "Life lost!" messages have been shown.
     */
    byte bonusTimer, lostTimer;
    /**
     * Both are y positions. sparkleX is the left sparkle, stepping down by 15 from 0 to 120;
     * sparkleY is the right one, stepping up by 15 from 108 to -12. Each then wraps.
     */
    int sparkleX = 0, sparkleY = 108;
    /**
     * Paint count during loading. Each paint adds one and the bar grows 5 pixels per step, so
     * loading ends on the twenty-first paint with a 100-pixel bar.
     */
    int loadProgress;
    /**
     * optionsDrawn records that the options screen has been painted since a menu cleared it.
     * hitFlag lets the hit flash draw once per hit. dataLoaded makes the main menu read the stored
     * scores only once per resetGame.
     */
    boolean optionsDrawn, paused, hitFlag, dataLoaded;
    /**
     * hitThisStep is one flag for all four lanes: a hit sets it, it spares the next arrow that
     * leaves, in any lane, from the miss check, and it is cleared as that arrow leaves. The three
     * Shown flags each display their message while true.
     */
    static boolean hitThisStep,introDone,muted,bonusShown,lifeLostShown,missedShown;
    /**
     * Lane of the arrow being launched, or -1 when the next paint should choose a lane and launch.
     * lastPendingArrow stops the same lane being chosen twice in a row.
     */
    int pendingArrow, lastPendingArrow;
    /**
     * One pool per arrow direction, each holding laneCount arrows. paint launches into them and
     * keyPressed reads their oldest arrow.
     */
    VehiclePool leftLane, upLane, downLane, rightLane;
    /**
     * frameIndex is shared: drawDancer runs it from 0 to 26, while drawSparkles and the title
     * screen run it from 0 to 5. floorFrame cycles 0 to 3 and polyFrame 0 to 17 in
     * drawFloorAndArrows.
     */
    static byte helpPage, aboutPage, frameIndex, floorFrame, polyFrame;
    /**
     * missCounter counts arrows that left unhit; every fifth costs a life.
     */
    static byte missCount,missCounter;
    /**
     * 1 for sound on and 0 for off, loaded from and saved to the "Sound" record store.
     */
    static byte soundOn;
    /**
     * Top y of the four target arrows and of the hit flashes; some are drawn one pixel higher, at
     * baseY - 1.
     */
    static int baseY;
    /**
     * Size of each lane pool. At most three arrows per lane are live, and a launch into a full
     * lane is skipped.
     */
    int laneCount;
    /**
     * Left x of each lane in the order left, up, down, right, matching pendingArrow values 0 to 3.
     */
    int[] laneX;
    /**
     * Five entries kept in falling score order, with each name and its value at the same index.
     * resetHighScores restores these start values.
     */
    String[] highScoreNames = {"Cyrus", "Nikhil", "Keith", "Sophia", "Kim"};
    long[] highScoreValues = {50, 40, 30, 20, 10};
    /**
     * danceWidth is the width of one dancer frame in omStripImage. frameOffset minus 48 gives the
     * 72-pixel frame height used in each clip.
     */
    static byte danceWidth, lineColor, frameHeight, frameOffset;
    /**
     * Fetched again from each paint's Graphics before any rotated, flipped or filled-polygon
     * drawing.
     */
    DirectGraphics directGraphics;
    /**
     * hitArrow is the arrow most recently tested by a key press.
     */
    Vehicle hitArrow, spareArrow;
    /**
     * Four quadrilaterals for the coloured floor beams, filled in resetGame and drawn by
     * drawFloorAndArrows.
     */
    public static int[] polyX1,polyY1,polyX2,polyY2,polyX3,polyY3,polyX4,polyY4;
    /**
     * Row chosen by findScoreSlot, where recordScore writes the new name and score.
     */
    public int insertIndex=0;

    /**
     * The order matters: laneX and the polygon arrays must exist before resetGame, which builds
     * arrows at the lane positions and fills the polygons.
     */
    DanceCanvas(KingMIDlet midlet) {
        this.midlet = midlet;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        laneX = new int[4];
        // The lane positions are set only when width equals height; on any other screen all four
        // stay at the array default of 0.
        if (screenWidth == screenHeight) {
            laneX[0] = 10;
            laneX[1] = 30;
            laneX[2] = 88;
            laneX[3] = 107;
        }
        launchY = 94;
        try
        {
           // Only the splash is loaded here; a failure is printed and leaves splashImage null.
           splashImage = Image.createImage("/indiagames.dat");
        }
        catch(Exception e)
        {
            System.out.println("Exception in loading Image : "+e);
        }
        sound = new SoundPlayer(midlet);
        Timer timer = new Timer();
        // Runs a FrameTicker every 50 ms with no initial delay, for as long as the timer lives;
        // the task is given this canvas.
        timer.scheduleAtFixedRate(new FrameTicker(this), 0, 50);
        polyX1 = new int[4];
        polyX2 = new int[4];
        polyX3 = new int[4];
        polyX4 = new int[4];
        polyY1 = new int[4];
        polyY2 = new int[4];
        polyY3 = new int[4];
        polyY4 = new int[4];
        // Loading state: paint shows the splash and progress bar until it moves on to the title.
        state = -1;
        // Fills lanes, counters and polygons before the first paint can use them.
        resetGame();
        loadSoundSetting();
    }

    /**
     * Returns play and menu state to start values and builds four new lane pools of fresh arrows
     * at the laneX positions. It does not touch images, the high-score table or the timer's second
     * count; callers reset those themselves.
     */
    public void resetGame()
    {
        loadSoundSetting();
        menuX = 64;
        menuY = 25;
        menuSpacing = 13;
        menuIndex = 0;
        fromGame = 0;
        loadProgress = 0;
        // With one life, and a life lost on every fifth miss, the fifth miss ends any game that
        // has not earned a bonus life.
        lives = 1;
        laneCount = 3;
        optionsDrawn = false;
        paused = false;
        hitThisStep = false;
        introDone = false;
        hitFlag = false;
        dataLoaded=false;
        bonusShown=false;
        missedShown=false;
        lifeLostShown=false;
        missCounter=0;
        pendingArrow = -1;
        lastPendingArrow = -1;
        lastDanceMove = -1;
        speed = 2;
        lastArrow = -1;
        lastDanceMove = -1;
        danceMove=0;
        arrowTimer=0;
        score = 0;
        comboCount = 0;
        helpPage = 0;
        aboutPage = 0;
        frameIndex = 0;
        floorFrame = 0;
        polyFrame = 0;
        missCount= 0;
        animFrame = 0;
        bonusTimer = 0;
        lostTimer = 0;
        baseY=3;
        stepInterval = 40;
        muted = false;
        sparkleX = 0;
        sparkleY = 108;
        // Small bold proportional font used for all text.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        random = new Random();
        leftLane = new VehiclePool(laneCount);
        upLane = new VehiclePool(laneCount);
        downLane = new VehiclePool(laneCount);
        rightLane = new VehiclePool(laneCount);
        // Every pool has laneCount slots, so the left pool's length serves as the loop bound for
        // all four.
        for (int i = 0; i < leftLane.vehicles.length; i++) {
            leftLane.vehicles[i] = new Vehicle(laneX[0]);
            upLane.vehicles[i] = new Vehicle(laneX[1]);
            downLane.vehicles[i] = new Vehicle(laneX[2]);
            rightLane.vehicles[i] = new Vehicle(laneX[3]);
        }
        danceWidth = 52;
        frameHeight = 96;
        frameOffset = 120;
        lastDanceMove = -1;
        frameStartTime = 0;
        // Each quad runs from two points near the top to the shared base points (88,95) and
        // (40,95), so the four beams meet at the floor.
        polyX1[0] = 20;polyX1[1] = 21;polyX1[2] = 88;polyX1[3] = 40;
        polyY1[0] = 39;polyY1[1] = 34;polyY1[2] = 95;polyY1[3] = 95;
        polyX3[0] = 33;polyX3[1] = 35;polyX3[2] = 88;polyX3[3] = 40;
        polyY3[0] = 39;polyY3[1] = 34;polyY3[2] = 95;polyY3[3] = 95;
        polyX4[0] = 92;polyX4[1] = 95;polyX4[2] = 88;polyX4[3] = 40;
        polyY4[0] = 34;polyY4[1] = 39;polyY4[2] = 95;polyY4[3] = 95;
        polyX2[0] = 106;polyX2[1] = 107;polyX2[2] = 88;polyX2[3] = 40;
        polyY2[0] = 34;polyY2[1] = 40;polyY2[2] = 95;polyY2[3] = 95;
    }

    /**
     * Draws one frame of the dancer, then moves the shared frameIndex on. Each move is a 27-paint
     * cycle in blocks of three: strip frames 2m and 2m+1 alternate for four blocks, the standing
     * image fills one block, and the same pair is drawn through DirectGraphics with a horizontal
     * flip for four more. For move 2, paints 0 to 2 place the strip at x 40 - 4 * 52 = -168, which
     * brings the fifth 52-pixel frame into the clip.
     */
    void drawDancer(Graphics g1)
    {
        // Needed for the flipped draws in the second half of the cycle.
        directGraphics = DirectUtils.getDirectGraphics(g1);
        switch(danceMove)
        {
        case 0:
            if(frameIndex<3)
            {
                // The clip is one frame wide, 52 by 72 at (40,32), so shifting the whole strip
                // left by k frame widths shows frame k alone.
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<6)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                // Shifts the strip one frame width left to show frame 1.
                g1.drawImage(omStripImage,40-danceWidth,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<9)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<12)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-danceWidth,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<15)
            {
                // The standing pose is a separate image with its own 68 by 96 clip.
                g1.setClip(40,32,68,96);
                g1.drawImage(omStandImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<18)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                // From paint 15 on, the same frames are drawn with FLIP_HORIZONTAL applied through
                // DirectGraphics.
                directGraphics.drawImage(omStripImage,40,32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<21)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-danceWidth,32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<24)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40,32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<27)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-danceWidth,32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            break;
        // Move 1 uses strip frames 2 and 3, at offsets of two and three frame widths.
        case 1:
            if(frameIndex<3)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(2*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<6)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(3*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<9)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(2*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<12)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(3*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<15)
            {
                g1.setClip(40,32,68,96);
                g1.drawImage(omStandImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<18)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(2*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<21)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(3*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<24)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(2*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<27)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(3*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            break;
        // Move 2 uses strip frames 4 and 5.
        case 2:
            if(frameIndex<3)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(4*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<6)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(5*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<9)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(4*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<12)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(5*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<15)
            {
                g1.setClip(40,32,68,96);
                g1.drawImage(omStandImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<18)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(4*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<21)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(5*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<24)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(4*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<27)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(5*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            break;
        // Move 3 uses strip frames 6 and 7.
        case 3:
            if(frameIndex<3)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(6*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<6)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(7*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<9)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(6*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<12)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(7*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<15)
            {
                g1.setClip(40,32,68,96);
                g1.drawImage(omStandImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<18)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(6*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<21)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(7*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<24)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(6*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<27)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(7*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            break;
        // Move 4 uses strip frames 8 and 9.
        case 4:
            if(frameIndex<3)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(8*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<6)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(9*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<9)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(8*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<12)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(9*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<15)
            {
                g1.setClip(40,32,68,96);
                g1.drawImage(omStandImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<18)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(8*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<21)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(9*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<24)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(8*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<27)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(9*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            break;
        // Move 5 uses strip frames 10 and 11, the last pair the six-value random pick can reach.
        case 5:
            if(frameIndex<3)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(10*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<6)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(11*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<9)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(10*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<12)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                g1.drawImage(omStripImage,40-(11*danceWidth),32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<15)
            {
                g1.setClip(40,32,68,96);
                g1.drawImage(omStandImage,40,32,Graphics.TOP|Graphics.LEFT);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<18)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(10*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<21)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(11*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<24)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(10*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            else if(frameIndex<27)
            {
                g1.setClip(40,32,danceWidth,frameOffset-48);
                directGraphics.drawImage(omStripImage,40-(11*danceWidth),32,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                g1.setClip(0,0,screenWidth,screenHeight);
            }
            break;
        }
        // After paint 26 a new move is chosen and the count restarts from 0.
        frameIndex++;
        if(frameIndex==27)
        {
            // Picks 0 to 5. A repeat of the last move is bumped by one and 6 wraps to 0, so 5
            // after 5 becomes 0 and the move always changes.
            danceMove=randomIndex(1);

            if(danceMove==lastDanceMove)
                danceMove++;
            if(danceMove==6)
                danceMove=0;
            lastDanceMove=danceMove;
            frameIndex=0;
        }
        // Leaves the clip covering the full screen for whatever is drawn next.
        g1.setClip(0,0,screenWidth,screenHeight);
    }



    /**
     * Clears the screen to black, draws the two blue side lines and one step of two sparkles
     * moving in opposite directions along the edges. Every menu, help, about, score and game-over
     * screen draws this first. Each call moves both sparkles by 15 pixels; both branches draw the
     * same thing, and frameIndex only alternates 0 to 5 here.
     */
    public void drawSparkles(Graphics g1)
    {
        g1.setColor(0,0,0);
        g1.fillRect(0,0,screenWidth,screenHeight);
        g1.setColor(0,0,255);
        g1.drawLine(2,0,2,128);
        lineColor=65;
        g1.drawLine(125,0,125,128);
        if(frameIndex<5)
        {
            // Each sparkle is drawn through a 5 by 20 clip at its edge, and the clip is reset
            // before the next draw.
            g1.setClip(0,sparkleX,5,20);
            g1.drawImage(sparkleImage,0,sparkleX,Graphics.TOP|Graphics.LEFT);
            g1.setClip(0,0,screenWidth,screenHeight);
            g1.setClip(124,sparkleY,5,20);
            g1.drawImage(sparkleImage,124,sparkleY,Graphics.TOP|Graphics.LEFT);
            g1.setClip(0,0,screenWidth,screenHeight);
            frameIndex++;
            // Left sparkle: 0, 15, ..., 105, then 120, which is past 108 and so wraps to 0 on the
            // next call.
            if(sparkleX<=108)
                sparkleX+=15;
            else
                sparkleX=0;
            // Right sparkle: 108, 93, ..., 3, then -12, which is below 0 and so wraps back to 108.
            if(sparkleY>=0)
                sparkleY-=15;
            else
                sparkleY=108;
        }
        else if(frameIndex<10)
        {
            g1.setClip(0,sparkleX,5,20);
            g1.drawImage(sparkleImage,0,sparkleX,Graphics.TOP|Graphics.LEFT);
            g1.setClip(0,0,screenWidth,screenHeight);
            g1.setClip(124,sparkleY,5,20);
            g1.drawImage(sparkleImage,124,sparkleY,Graphics.TOP|Graphics.LEFT);
            g1.setClip(0,0,screenWidth,screenHeight);
            // The second branch draws the same frame and returns frameIndex to 0, so the count
            // here runs 0 to 5.
            frameIndex=0;
            if(sparkleX<=108)
                sparkleX+=15;
            else
                sparkleX=0;
            if(sparkleY>=0)
                sparkleY-=15;
            else
                sparkleY=108;
        }
    }


    /**
     * Draws the main menu over the sparkle background: the animated title, the six main rows with
     * the crown beside the selected one, and the Select label. It clears optionsDrawn so the next
     * visit to options starts at its first row.
     */
    public void drawMainMenu(Graphics g1) {
        optionsDrawn = false;
        g1.setFont(font);
        g1.setColor(255, 255, 255);
        drawSparkles(g1);
        // The title image holds two 74-pixel frames side by side. A 74 by 16 clip at (27,5) shows
        // the first frame when the image is drawn at x 27 and the second when drawn at 27 - 74 =
        // -47, each for five paints.
        if (animFrame < 5) {
            g1.setClip(27, 5, 74, 16);
            g1.drawImage(roadDancerImage, 27, 5, Graphics.TOP | Graphics.LEFT);
            g1.setClip(0, 0, screenWidth, screenHeight);
        } else if (animFrame < 10) {
            g1.setClip(27, 5, 74, 16);
            g1.drawImage(roadDancerImage, -47, 5, Graphics.TOP | Graphics.LEFT);
            g1.setClip(0, 0, screenWidth, screenHeight);
        }
        animFrame++;
        if (animFrame >= 10) {
            animFrame = 0;
        }

        g1.setColor(255, 255, 255);
        // Rows and highlight are skipped when fromGame is 1, matching keyPressed, which then
        // ignores up and down here.
        if (fromGame == 0) {
            for (int i = 0; i < 6; i++) {
                g1.drawString(menuItems[i], menuX, menuY + i * menuSpacing, Graphics.HCENTER | Graphics.TOP);
                if (i == menuIndex) {
                    // With HCENTER, the crown's centre sits one crown width left of the text's
                    // left edge. For a 10-pixel crown and 40-pixel text it is centred at 64 - 10 -
                    // 20 = 34, spanning 29 to 39, while the text starts at 44.
                    g1.drawImage(crownImage, menuX - crownImage.getWidth() - font.stringWidth(menuItems[i])/2, menuY + i * menuSpacing, Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
        g1.setColor(236, 7, 196);
        if (fromGame == 0) {
            // Redraws the selected row in magenta over its white copy to highlight it.
            g1.drawString(menuItems[menuIndex], menuX, menuY + menuIndex * menuSpacing, Graphics.HCENTER | Graphics.TOP);
        }

        g1.setColor(236, 7, 196);
        g1.drawString("Select", 5, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Pause menu drawn in state 8: the same background and title as the main menu, but with all
     * seven continueMenuItems rows.
     */
    public void drawContinueMenu(Graphics g1) {
        optionsDrawn = false;
        drawSparkles(g1);
        if (animFrame < 5) {
            g1.setClip(27, 5, 74, 16);
            g1.drawImage(roadDancerImage, 27, 5, Graphics.TOP | Graphics.LEFT);
            g1.setClip(0, 0, screenWidth, screenHeight);
        } else if (animFrame < 10) {
            g1.setClip(27, 5, 74, 16);
            g1.drawImage(roadDancerImage, -47, 5, Graphics.TOP | Graphics.LEFT);
            g1.setClip(0, 0, screenWidth, screenHeight);
        }
        animFrame++;
        if (animFrame >= 10) {
            animFrame = 0;
        }
        g1.setFont(font);
        g1.setColor(255, 255, 255);
        // The bound is inclusive, covering rows 0 to 6 at y 25 to 103.
        for (int i = 0; i <= 6; i++) {
            g1.drawString(continueMenuItems[i], menuX, menuY + i * menuSpacing, Graphics.HCENTER | Graphics.TOP);
            if (i == menuIndex) {
                g1.drawImage(crownImage, menuX - crownImage.getWidth() - font.stringWidth(continueMenuItems[i])/2, menuY + i * menuSpacing, Graphics.HCENTER | Graphics.TOP);
            }
        }
        g1.setColor(236, 7, 196);
        g1.drawString(continueMenuItems[menuIndex], menuX, menuY + menuIndex * menuSpacing, Graphics.HCENTER | Graphics.TOP);

        g1.setColor(236, 7, 196);
        g1.drawString("Select", 5, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Restores the five default entries in place, the same values the arrays start with.
     */
    public void resetHighScores() {
        highScoreNames[0] = "Cyrus";
        highScoreNames[1] = "Nikhil";
        highScoreNames[2] = "Keith";
        highScoreNames[3] = "Sophia";
        highScoreNames[4] = "Kim";

        highScoreValues[0] = 50;
        highScoreValues[1] = 40;
        highScoreValues[2] = 30;
        highScoreValues[3] = 20;
        highScoreValues[4] = 10;
    }

    /**
     * Used by state 11: restores the defaults, writes them to the store, then switches to the
     * score screen.
     */
    public void resetScoresAndSave() {
        try {
            resetHighScores();
            saveHighScores();
            state=5;
        } catch (Exception ex) {
        }
    }

    /**
     * Finds the first row whose value is strictly below score, shifts that row and the ones after
     * it down one place (dropping the last), and records the row in insertIndex. It returns 1 for
     * a qualifying score and 0 otherwise, including any score of 0. With the default table and a
     * score of 35, row 2 (30) is the first lower one; rows 2 and 3 move to 3 and 4, giving 50, 40,
     * 30, 30, 20 until recordScore fills row 2.
     */
    public byte findScoreSlot() {
        for (byte i = 0; i < 5; i++) {
            if ((highScoreValues[i] < score) && (score != 0)) {
                // Copies from the bottom up, so each row is read before it is overwritten. A score
                // equal to a row's value lands below it.
                for (byte j = 4; j > i; j--) {
                    highScoreValues[j] = highScoreValues[j - 1];
                    highScoreNames[j] = highScoreNames[j - 1];
                }
                insertIndex = i;
                return(1);
            }
        }
        return(0);
    }

    /**
     * Writes the name and the current score into the row freed by findScoreSlot and saves the
     * table, so findScoreSlot must have returned 1 for this score first. In the example above, the
     * table becomes 50, 40, 35, 30, 20.
     */
    public void recordScore(String n) {
        highScoreNames[insertIndex] = n;
        highScoreValues[insertIndex] = score;
        saveHighScores();
    }
    /**
     * Reads five name and score pairs from the first record of the "HighScore" store into the
     * table. If the store has no record or reading fails, the table keeps what it held.
     */
    public void loadHighScores() {
        RecordStore rs = null;
                DataInputStream dis=null;
        try {
            rs = RecordStore.openRecordStore("HighScore", true);
            // The store is closed as soon as the bytes are copied out; parsing runs on the
            // in-memory copy.
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                rs.closeRecordStore();
                dis = new DataInputStream(new ByteArrayInputStream(data));
                for (int i = 0; i < 5; i++) {
                    highScoreNames[i] = dis.readUTF();
                    highScoreValues[i] = dis.readLong();
                }
            } else {
                rs.closeRecordStore();
            }
          dis.close();
		  dis=null;
        } catch (Exception e) {
        }
    }

    /**
     * Writes the five pairs as a UTF string then a long, in row order, the same layout
     * loadHighScores reads, and stores them as the first record. Any failure is dropped and the
     * in-memory table stays as it is.
     */
    public void saveHighScores() {
        DataOutputStream dos = null;
        RecordStore rs = null;
        byte[] data = null;
                ByteArrayOutputStream bos=null;
        try {

            rs = RecordStore.openRecordStore("HighScore", true);
                        bos=new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < 5; i++) {
                dos.writeUTF(highScoreNames[i]);
                dos.writeLong(highScoreValues[i]);
            }
            dos.flush();
            dos.close();
            dos=null;
            data = bos.toByteArray();
            // The first save adds the record, which gets ID 1 in a new store; later saves
            // overwrite record 1.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }



    /**
     * Reads soundOn from the first byte of the "Sound" store's first record, or sets it to 1 when
     * the store is empty. A failure leaves soundOn unchanged.
     */
    public static void loadSoundSetting() {
        try {
            RecordStore rs = RecordStore.openRecordStore("Sound", true);
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                rs.closeRecordStore();
                soundOn = data[0];
            } else {
                rs.closeRecordStore();
                soundOn = 1;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores soundOn as a one-byte record, adding it on the first save and overwriting record 1
     * after that.
     */
    static void saveSoundSetting() {
        try {
            RecordStore rs = RecordStore.openRecordStore("Sound", true);
            byte[] data = new byte[]{soundOn};
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Draws the three option rows centred at x 64 from y 44 and highlights menuIndex. It sets
     * optionsDrawn so paint stops resetting the selection while this screen stays up.
     */
    public void drawOptionsMenu(Graphics g1) {
        drawSparkles(g1);
       int x=64;
       int y=44;
        g1.setFont(font);
        g1.setColor(255, 255, 255);
        if (soundOn == 1) {
            g1.drawString("Sound On", x, y, Graphics.HCENTER|Graphics.TOP);
        } else {
            g1.drawString("Sound Off", x, y, Graphics.HCENTER|Graphics.TOP);
        }
        g1.drawString("Reset high scores", x, y + menuSpacing * 1, Graphics.HCENTER|Graphics.TOP);
        g1.drawString("Main menu", x, y + menuSpacing * 2, Graphics.HCENTER|Graphics.TOP);
        g1.setColor(236, 7, 196);
        // The highlight redraws the selected row in magenta; the sound row shows the current
        // setting.
        switch (menuIndex) {
            case 0:
                if (soundOn == 1) {
                    g1.drawString("Sound On", x, y, Graphics.HCENTER|Graphics.TOP);
                } else {
                    g1.drawString("Sound Off",x, y, Graphics.HCENTER|Graphics.TOP);
                }
                break;

            case 1:
                g1.drawString("Reset high scores", x, y + menuSpacing * 1, Graphics.HCENTER|Graphics.TOP);
                break;

            case 2:
                g1.drawString("Main menu", x, y + menuSpacing * 2, Graphics.HCENTER|Graphics.TOP);
                break;

        }
        optionsDrawn = true;
        g1.setColor(236, 7, 196);
        g1.drawString("Select", 6, screenHeight-12, Graphics.TOP|Graphics.LEFT);
    }


    /**
     * Held keys do nothing, so each hit needs a separate press.
     */
    public void keyRepeated(int keyCode) {
    }

    /**
     * Called when the canvas leaves the screen. During play it stops sound, saves the elapsed
     * seconds in score and moves to the pause menu, so play resumes from the same second; on the
     * title screen it only stops sound.
     */
    protected void hideNotify()
    {
                        if(state==3)
                        {
                            if(soundOn==1)
                            sound.stopAll();
                            fromGame = 1;
                            menuIndex = 0;
                            // Same hand-off as the pause soft key: score carries the clock value
                            // until Continue writes it back.
                            score=FrameTicker.seconds;
                            state = 8;
                        }
                        if(state==0)
                        {
                            if(soundOn==1)
                            sound.stopAll();
                        }
                        this.repaint();
    }

    // Soft keys and navigation use the raw Nokia key codes (-1 up, -2 down, -3 left, -4 right, -5 fire, -6/-7 soft keys)
    public void keyPressed(int keyCode) {
        // Acts on the key according to state, updates state and fields, and always ends with a
        // repaint so the new screen shows at once.
        switch (state)
        {
            case 0:
                if (keyCode == -6)
                {
                            // Title art is not used after this screen, so it is dropped and the
                            // collector is asked to run before loading the crown the menus need.
                            igNameImage=null;
                            titleTextImage=null;
                            baseImage=null;
                            System.gc();
                            try
                            {
                            crownImage = Image.createImage("/crown.png");
                            }
                            catch(Exception e)
                            {
                            }
                            if(soundOn==1)
                             sound.stopAll();
                            state = 2;
                }
                break;
            case 2:
                // Soft key 1 and fire both select the highlighted row.
                if (keyCode == -6 || keyCode == -5)
                {
                    if (menuIndex == 0)
                    {
                        // New game: drops the old pools, resets, then loads the play images; a
                        // failed load is ignored and leaves that image as it was.
                        releaseLanes();
                        this.resetGame();
                        loadSoundSetting();
                        try
                        {
                            floor1Image=Image.createImage("/floor01.png");
                            floor2Image=Image.createImage("/floor02.png");
                            lifeImage=Image.createImage("/life.png");
                            omStripImage=Image.createImage("/omstrip.png");
                            interfaceImage=Image.createImage("/Interface.png");
                            ballImage=Image.createImage("/ball.png");
                            arrow1Image=Image.createImage("/arrow1.png");
                            arrow2Image=Image.createImage("/arrow2.png");
                            arrowSideImage=Image.createImage("/arrow_s.png");
                        }
                        catch(Exception e)
                        {
                        }

                        // Play starts with the shared clock at 0 and both change times at 0, so
                        // the first speed rise comes at 60 seconds and the first gap cut at 15.
                        state = 3;
                        FrameTicker.seconds=0;
                        lastMinuteTime=FrameTicker.seconds;
                        lastBeatTime=FrameTicker.seconds;
                    }
                    else if (menuIndex == 1)
                    {
                        state = 4;
                        helpPage = 0;
                    }
                    else if (menuIndex == 2)
                    {
                        state = 5;
                    }
                    else if (menuIndex == 3)
                    {
                        state = 7;
                    }
                    else if (menuIndex == 4)
                    {
                        state = 6;
                        aboutPage = 0;
                    }
                    else if (menuIndex == 5)
                    {
                        // Row 5 leaves the application through the owner.
                        midlet.exitApp();
                        }
                    }
                else if (keyCode == -2) {
                    // Down wraps 5 to 0 and up wraps 0 to 5 over the six main rows; both do
                    // nothing while fromGame is 1.
                    if(fromGame==0)
                    {
                        if (menuIndex == 5)
                            menuIndex = 0;
                        else
                            menuIndex++;
                        }
                }
                else if (keyCode == -1) {
                    if(fromGame==0)
                    {
                        if (menuIndex == 0)
                            menuIndex = 5;
                        else
                            menuIndex--;
                        }
                }
                break;
            case 3:
                // Soft key 1 pauses with the same steps as hideNotify, ending on the pause menu
                // with the clock saved in score.
                if (keyCode == -6) {
                            if(soundOn==1)
                            sound.stopAll();
                            state = 8;
                            fromGame = 1;
                            score=FrameTicker.seconds;
                            menuIndex = 0;
                }
                else if (keyCode == KEY_NUM2 || keyCode == -1)
                {
                    // Exceptions from the lane are dropped, so a press with nothing to test has no
                    // effect.
                    try
                    {
                            // Key 2 or up tests the oldest arrow of downLane, and key 8 or down
                            // tests that of upLane; left and right use the pools of the same
                            // names.
                            hitArrow = downLane.oldest();
                            if ((hitArrow.free) == false)
                            {
                                // An arrow can only be hit while its y is below 30, close to the
                                // targets at the top.
                                if (hitArrow.y < 30) {
                                    hitThisStep = hitArrow.stepHitStatus();
                                    // A hit needs stepHitStatus to report success and the arrow's
                                    // hitStatus to be 1. The miss check in paint uses 0 instead.
                                    if ((hitThisStep) & (hitArrow.hitStatus==1) )
                                    {
                                        hitFlag = true;
                                        // Each counted hit adds to comboCount; the tenth adds a
                                        // life, shows the bonus message and restarts the count. A
                                        // lost life also resets the count, so the ten hits must
                                        // all come after the last lost life.
                                        comboCount++;
                                        if(comboCount%10==0)
                                        {
                                        lives++;
                                        bonusShown=true;
                                        comboCount=0;
                                        }
                                    }
                                }
                            }
                        }
                        catch(Exception e)
                        {
                        }
                }
                else if (keyCode == KEY_NUM8 || keyCode == -2)
                {
                    try
                    {
                            // Same hit test as above, on upLane.
                            hitArrow = upLane.oldest();
                            if ((hitArrow.free) == false) {
                                if (hitArrow.y < 30) {
                                    hitThisStep = hitArrow.stepHitStatus();
                                   if ((hitThisStep) & (hitArrow.hitStatus==1) )
                                    {
                                        hitFlag = true;
                                        comboCount++;
                                        if(comboCount%10==0)
                                        {
                                        lives++;
                                        bonusShown=true;
                                        comboCount=0;
                                        }
                                   }
                                }
                            }
                        }
                        catch(Exception e)
                        {
                        }
                }

                else if (keyCode == KEY_NUM4 || keyCode == -3)  {
                    try
                    {
                        // Same hit test, on leftLane.
                        hitArrow = leftLane.oldest();
                        if ((hitArrow.free) == false) {
                            if (hitArrow.y < 30) {
                                hitThisStep = hitArrow.stepHitStatus();
                                if ((hitThisStep) & (hitArrow.hitStatus==1) )
                                {
                                    hitFlag = true;
                                    comboCount++;
                                    if(comboCount%10==0)
                                    {
                                    lives++;
                                    bonusShown=true;
                                    comboCount=0;
                                    }
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    }
                }
                else if (keyCode == KEY_NUM6 || keyCode == -4)   {
                    try
                    {
                        // Same hit test, on rightLane.
                        hitArrow = rightLane.oldest();
                        if ((hitArrow.free) == false) {
                            if (hitArrow.y < 30) {
                                hitThisStep = hitArrow.stepHitStatus();
                                if ((hitThisStep) & (hitArrow.hitStatus==1) )
                                {
                                    hitFlag = true;
                                    comboCount++;
                                    if(comboCount%10==0)
                                    {
                                    lives++;
                                    bonusShown=true;
                                    comboCount=0;
                                    }
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    }
                }

                break;
            case 4:
                // Soft key 2 leaves help for the pause menu or the main menu, whichever it came
                // from.
                if (keyCode == -7)  {
                    if (fromGame == 1)   {
                        state = 8;
                        menuIndex = 0;
                    }
                    else {
                        state = 2;
                        menuIndex = 0;
                        fromGame = 0;
                    }

                }
                else if (keyCode == -6)  {
                    // Soft key 1 turns the page, stopping at page 4, the last of five.
                    if (helpPage < 4)   {
                        helpPage++;
                    }
                    else
                        helpPage = 4;
                }
                break;
            case 5:
                // Soft key 2 leaves the score table for the menu it came from.
                if (keyCode == -7) {
                    if (fromGame == 1) {
                        state = 8;
                        menuIndex = 0;
                    }
                    else  {
                        state = 2;
                        menuIndex = 0;
                    }

                }
                break;
            case 6:
                if (keyCode == -7)  {
                    if (fromGame == 1)  {
                        state = 8;
                        menuIndex = 0;
                        aboutPage = 0;
                    }
                    else {
                        fromGame = 0;
                        menuIndex = 0;
                        state = 2;
                        aboutPage = 0;
                    }

                }
                else if (keyCode == -6) {
                    // About has two pages, 0 and 1; soft key 1 stops at 1.
                    if (aboutPage < 1)
                    {
                        aboutPage++;
                    }
                    else
                        aboutPage = 1;

                }
                break;
            case 7:
                if (keyCode == -6 || keyCode == -5)  {
                    if (menuIndex == 0)  {
                        // Toggles between 1 and 0 and saves the setting at once.
                        if (soundOn == 0)
                            soundOn = 1;
                        else
                            soundOn = 0;
                        saveSoundSetting();
                    }
                    else if (menuIndex == 1)  {
                        // State 11 is handled by paint, which resets and saves the table and then
                        // shows it.
                        state = 11;
                        }
                    else if (menuIndex == 2)
                    {
                        if (fromGame == 1)
                        {
                            state = 8;
                            menuIndex = 0;
                        }
                        else {
                        fromGame = 0;
                        menuIndex = 0;
                        state = 2;
                        }
                    }
                }
                else if (keyCode == -2)
                {
                    // Up and down wrap over the three rows.
                    if(menuIndex==2)
                        menuIndex=0;
                    else
                    menuIndex++;
                }
                else if (keyCode == -1)
                {
                    if(menuIndex==0)
                        menuIndex=2;
                    else
                        menuIndex--;
                }
                break;
            case 8:
                if (keyCode == -6 || keyCode == -5) {
                // Rows follow continueMenuItems: 0 resumes, 1 starts a new game, 2 to 5 open a
                // screen with fromGame set so it returns here, and 6 exits.
                if (menuIndex == 0) {
                    state = 3;
                    // The score field holds the FrameTicker.seconds value saved when play
                    // stopped, so writing it back here resumes the clock where it left off.
                    // hideNotify and the soft key in state 3 both store it there before entering
                    // state 8.
                    FrameTicker.seconds= score;
                    // Rounds the resumed count down to a multiple of 60, so the next speed step
                    // comes at the next whole 60. For example, 135 gives 120, and speed rises
                    // again at 180 rather than 60 seconds after resuming.
                    lastMinuteTime=(FrameTicker.seconds-FrameTicker.seconds%60);
                    // The same rounding on a 15-second grid: 140 gives 135, so the gap shrinks
                    // next at 150.
                    lastBeatTime=(FrameTicker.seconds-FrameTicker.seconds%15);
                    // frameIndex holds a sparkle count from the pause menu, so the dance cycle
                    // restarts from its first paint.
                    frameIndex=0;
                }
                else if (menuIndex == 1) {
                    // Same as New game from the main menu, except that the play images are not
                    // loaded again, as they are still held from the paused game.
                    releaseLanes();
                    this.resetGame();
                    loadSoundSetting();
                    state = 3;
                    speed=2;
                    stepInterval=40;
                    FrameTicker.seconds=0;
                    lastMinuteTime=FrameTicker.seconds;
                    lastBeatTime=FrameTicker.seconds;

                }
                else if (menuIndex == 2) {
                    fromGame = 1;
                    state = 4;
                    helpPage = 0;
                }
                else if (menuIndex == 3) {
                    fromGame = 1;
                    state = 5;
                }
                else if (menuIndex == 4) {
                    fromGame = 1;
                    state = 7;
                }
                else if (menuIndex == 5) {
                    fromGame = 1;
                    state = 6;
                    aboutPage = 0;
                }
                else if(menuIndex==6)
                                {
                                                midlet.exitApp();
                                }

                }
                else if (keyCode == -2) {
                    // Wraps over seven rows using menuItems.length, which equals the pause menu's
                    // row count.
                    if(menuIndex==menuItems.length-1)
                        menuIndex=0;
                    else
                    menuIndex++;
                }
                else if (keyCode == -1) {
                    if(menuIndex==0)
                        menuIndex=(byte)(menuItems.length-1);
                    else
                        menuIndex--;
                }
                break;
            // State 13 waits for soft key 1, then moves to ranking.
            case 13:
                if (keyCode == -6) {
                    state = 15;
                }
                break;

                // Soft key 1 restarts play with a fresh game and clock; soft key 2 moves to
                // ranking.
                case 14:
                                if(keyCode==-6)
                                {
                                                releaseLanes();
                                                this.resetGame();
                                                state = 3;
                                                FrameTicker.seconds=0;
                                }
                                else if(keyCode==-7)
                                {
                                                state = 15;
                                }
                                                break;

                // On the falling game-over screen, select drops the play images and moves to
                // ranking. Any key in this state also stops sound when it is on.
                case 16:
                                                if(keyCode==-6 || keyCode==-5)
                                                {
                                                                releaseImages();
                                                                System.gc();
                                                                state=15;
                                                }
                                                if(soundOn==1)
                                                sound.stopAll();
                                                                break;

            // Any key runs the collector and moves to the game-over screen.
            case 17:
                System.gc();
                state = 13;
                break;

        }
        this.repaint();
    }

    /**
     * Drops the play, title and splash images. crownImage, roadDancerImage, sparkleImage and
     * omStandImage are kept, because the menus and the dancer still draw them. A later new game
     * from the main menu loads the play images again.
     */
    void releaseImages()
    {
        arrow1Image=null;
        arrow2Image=null;
        arrowSideImage=null;
        omStripImage=null;
        ballImage=null;
        floor1Image=null;
        floor2Image=null;
        interfaceImage=null;
        splashImage=null;
        lifeImage=null;
        omFallImage=null;
        titleTextImage=null;
        baseImage=null;
        igNameImage=null;
        System.gc();
    }
    /**
     * Drops all four pools; code that starts play afterwards calls resetGame, which builds new
     * ones.
     */
    void releaseLanes()
    {
                    leftLane=null;
                    rightLane=null;
                    downLane=null;
                    upLane=null;
                    System.gc();
    }
    /**
     * Draws one of five help pages chosen by helpPage, with at most seven lines each, spaced by
     * menuSpacing from y 26.
     */
    public void drawHelp(Graphics g) {
        drawSparkles(g);
        int startY = 26;
        g.setFont(font);
        g.setColor(236, 7, 196);
        g.drawString("Help", screenWidth / 2, 10, Graphics.TOP|Graphics.HCENTER);
        g.setColor(255, 255, 255);
        g.setFont(font);
        if (helpPage == 0) {
            g.drawString("Everyone knows that", screenWidth / 2, startY, Graphics.TOP|Graphics.HCENTER);
            g.drawString("the ever-young", screenWidth / 2, startY+1*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("KK, a.k.a. the", screenWidth / 2, startY+2*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("\"Road Dancer\", loves to", screenWidth / 2, startY+3*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("dance! Dance along and", screenWidth / 2, startY+4*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("try to match him", screenWidth / 2, startY+5*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("move-for-move.", screenWidth / 2, startY+6*menuSpacing, Graphics.TOP|Graphics.HCENTER);

            g.setColor(236, 7, 196);
            g.drawString("Next", 6, screenHeight - 12, Graphics.TOP|Graphics.LEFT);
            g.drawString("Menu", screenWidth - 7, screenHeight - 12,  Graphics.TOP|Graphics.RIGHT);
        }
        else if (helpPage == 1) {
            g.drawString("Four direction arrows", screenWidth / 2, startY, Graphics.TOP|Graphics.HCENTER);
            g.drawString("corresponding to his", screenWidth / 2, startY+1*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("steps are displayed at", screenWidth / 2, startY+2*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("the top of the screen.", screenWidth / 2, startY+3*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("Arrows scroll up from", screenWidth / 2, startY+4*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("the bottom of the", screenWidth / 2, startY+5*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("screen, moving so that", screenWidth / 2, startY+6*menuSpacing, Graphics.TOP|Graphics.HCENTER);

            g.setColor(236, 7, 196);
            g.drawString("Next", 6, screenHeight - 12, Graphics.TOP|Graphics.LEFT);
            g.drawString("Menu", screenWidth - 7, screenHeight - 12,  Graphics.TOP|Graphics.RIGHT);
        }
        else if (helpPage == 2) {
            g.drawString("they will eventually", screenWidth / 2, startY, Graphics.TOP|Graphics.HCENTER);
            g.drawString("overlap the ones at the", screenWidth / 2, startY+1*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("top of the screen.", screenWidth / 2, startY+2*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("When the scrolling", screenWidth / 2, startY+4*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("arrows overlap the", screenWidth / 2, startY+5*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("stationary ones, hit", screenWidth / 2, startY+6*menuSpacing, Graphics.TOP|Graphics.HCENTER);

            g.setColor(236, 7, 196);
            g.drawString("Next", 6, screenHeight - 12, Graphics.TOP|Graphics.LEFT);
            g.drawString("Menu", screenWidth - 7, screenHeight - 12,  Graphics.TOP|Graphics.RIGHT);
        }
        else if (helpPage == 3) {
            g.drawString("the corresponding", screenWidth / 2, startY, Graphics.TOP|Graphics.HCENTER);
            g.drawString("arrow key... It's as", screenWidth / 2, startY+1*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("simple as that! Miss", screenWidth / 2, startY+2*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("more than 5 times, and", screenWidth / 2, startY+3*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("the dance is over!", screenWidth / 2, startY+4*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("Every 10 hits earn", screenWidth / 2, startY+5*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("you a bonus life.", screenWidth / 2, startY+6*menuSpacing, Graphics.TOP|Graphics.HCENTER);

            g.setColor(236, 7, 196);
            g.drawString("Next", 6, screenHeight - 12, Graphics.TOP|Graphics.LEFT);
            g.drawString("Menu", screenWidth - 7, screenHeight - 12, Graphics.TOP|Graphics.RIGHT);
        }
        else if (helpPage == 4) {
            g.drawString("Controls", screenWidth / 2, startY + 3, Graphics.TOP|Graphics.HCENTER);
            g.drawString("2/Up       :  Up arrow", 6, startY + 3 + 1 * menuSpacing,Graphics.TOP|Graphics.LEFT);
            g.drawString("8/Down  :  Down arrow", 6, startY + 3 + 2 * menuSpacing,Graphics.TOP|Graphics.LEFT);
            g.drawString("4/Left    :  Left arrow", 6, startY + 3 + 3 * menuSpacing,Graphics.TOP|Graphics.LEFT);
            g.drawString("6/Right  :  Right arrow", 6, startY + 3 + 4 * menuSpacing,Graphics.TOP|Graphics.LEFT);
            g.setColor(236, 7, 196);
            g.drawString("Menu", screenWidth - 7, screenHeight - 12, Graphics.TOP|Graphics.RIGHT);
        }

    }

    /**
     * Draws one of two about pages chosen by aboutPage under a heading at y 11; the Next label
     * shows only on page 0.
     */
    public void drawAbout(Graphics g) {
        drawSparkles(g);
        int startY = 26;
        int x = 64;
        g.setColor(236, 7, 196);
        g.setFont(font);
        g.drawString("About", x, startY - 15, Graphics.TOP|Graphics.HCENTER);
        g.setColor(255, 255, 255);
        if (aboutPage == 0) {
            g.drawString("King of Bollywood", screenWidth / 2, startY, Graphics.TOP|Graphics.HCENTER);
            g.drawString("RoadDancer 1.1.5", screenWidth / 2, startY+1*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("09/2004", screenWidth / 2, startY+2*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("Acme Studio", screenWidth / 2, startY+3*menuSpacing, Graphics.TOP|Graphics.HCENTER);
             g.drawString("(c) Acme Studio", screenWidth / 2, startY+4*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("2004", screenWidth / 2, startY+5*menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("All rights reserved.", screenWidth / 2, startY+6*menuSpacing, Graphics.TOP|Graphics.HCENTER);

            g.setColor(236, 7, 196);
            g.drawString("Next", 6, screenHeight - 12,  Graphics.TOP|Graphics.LEFT);
            g.drawString("Menu", screenWidth - 8, screenHeight - 12, Graphics.TOP|Graphics.RIGHT);
        }
        else if (aboutPage == 1) {
            g.drawString("support@", screenWidth / 2, startY + 1 * menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("acmestudio.example", screenWidth / 2, startY + 2 * menuSpacing, Graphics.TOP|Graphics.HCENTER);
            g.drawString("www.acmestudio.example", screenWidth / 2, startY + 3 * menuSpacing, Graphics.TOP|Graphics.HCENTER);

            g.setColor(236, 7, 196);
            g.drawString("Menu", screenWidth - 8, screenHeight - 12, Graphics.TOP|Graphics.RIGHT);
        }
    }


    /**
     * Draws the screen for the current state. Several states also change state, load data or
     * advance game logic here, so each paint in those states is one game step.
     */
    public void paint(Graphics g1)
    {
        switch (state) {
        case -1:
            g1.setColor(0, 0, 0);
            g1.fillRect(0, 0, screenWidth, screenHeight);
            g1.drawImage(splashImage,  screenWidth/2, screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
            g1.setColor(255,255,0);
            g1.drawRect(12, 99, 101, 11);
            g1.setColor(255, 255, 255);
            g1.setColor(255, 0, 0);
            // The red bar grows 5 pixels per paint inside a 101-pixel yellow frame.
            g1.fillRect(13, 100, loadProgress*5, 10);
            // Once the bar is full, the splash is dropped and the title and menu images are loaded
            // before the title state starts; a failed load is ignored.
            if (loadProgress >= 20)
            {
                                            directGraphics=DirectUtils.getDirectGraphics(g1);
                                            splashImage=null;System.gc();

                                        try {
                                        roadDancerImage=Image.createImage("/road_dancer.png");
                                        igNameImage=Image.createImage("/igname.png");
                                        omStandImage=Image.createImage("/omstand.png");
                                        titleTextImage=Image.createImage("/titletext.png");
                                        sparkleImage=Image.createImage("/sparkle.png");
                                        baseImage=Image.createImage("/base.png");
                                        }
                                        catch(Exception e)
                                        {
                                        }
                                        state = 0;
                                        }
                                        // Counted after the test, so the frame drawn when the
                                        // count is 20 shows a full bar.
                                        loadProgress++;
                                        break;

        case 0:
                                        // The title tune is requested on every paint while sound
                                        // is on.
                                        if(soundOn==1)
                                        sound.play120();
                                        g1.setColor(0,0,0);
                                        g1.fillRect(0,0,screenWidth,screenHeight);
                                        g1.setColor(0,0,255);
                                        g1.drawLine(2,0,2,127);
                                        lineColor=65;
                                        g1.drawLine(126,0,126,127);
                                        // Title screen: fixed images over the black background,
                                        // with the sparkles and the two-frame title animation
                                        // stepped as in drawSparkles.
                                        g1.drawImage(igNameImage,80,2,Graphics.TOP|Graphics.LEFT);
                                        g1.drawImage(baseImage,60,105,Graphics.TOP|Graphics.LEFT);
                                        g1.drawImage(titleTextImage,15,1,Graphics.TOP|Graphics.LEFT);
                                        g1.drawImage(omStandImage,68,42,Graphics.TOP|Graphics.LEFT);
                                        if(frameIndex<5)
                                        {
                                                                        g1.setClip(0,sparkleX,5,20);
                                                                        g1.drawImage(sparkleImage,0,sparkleX,Graphics.TOP|Graphics.LEFT);
                                                                        g1.setClip(0,0,screenWidth,screenHeight);
                                                                        g1.setClip(124,sparkleY,5,20);
                                                                        g1.drawImage(sparkleImage,124,sparkleY,Graphics.TOP|Graphics.LEFT);
                                                                        g1.setClip(0,0,screenWidth,screenHeight);
                                                                        g1.setClip(6,43,74,16);
                                                                        g1.drawImage(roadDancerImage,6,43,Graphics.TOP|Graphics.LEFT);
                                                                        g1.setClip(0,0,screenWidth,screenHeight);
                                                                        frameIndex++;
                                                                        if(sparkleX<=108)
                                                                        sparkleX+=15;
                                                                        else
                                                                        sparkleX=0;
                                                                        if(sparkleY>=0)
                                                                        sparkleY-=15;
                                                                        else
                                                                        sparkleY=108;
                                        }
                                        else if(frameIndex<10)
                                        {
                                                                        g1.setClip(0,sparkleX,5,20);
                                                                        g1.drawImage(sparkleImage,0,sparkleX,Graphics.TOP|Graphics.LEFT);
                                                                        g1.setClip(0,0,screenWidth,screenHeight);
                                                                        g1.setClip(124,sparkleY,5,20);
                                                                        g1.drawImage(sparkleImage,124,sparkleY,Graphics.TOP|Graphics.LEFT);
                                                                        g1.setClip(0,0,screenWidth,screenHeight);
                                                                        g1.setClip(6,43,74,16);
                                                                        // -68 places the image 74 pixels left of the clip at
                                                                        // x 6, showing its second frame.
                                                                        g1.drawImage(roadDancerImage,-68,43,Graphics.TOP|Graphics.LEFT);
                                                                        g1.setClip(0,0,screenWidth,screenHeight);
                                                                        frameIndex=0;
                                                                        if(sparkleX<=108)
                                                                        sparkleX+=15;
                                                                        else
                                                                        sparkleX=0;
                                                                        if(sparkleY>=0)
                                                                        sparkleY-=15;
                                                                        else
                                                                        sparkleY=108;
                                        }
                                        g1.setFont(font);
                                        g1.setColor(236,7,196);
                                        g1.drawString("Start",6,screenHeight-12,Graphics.TOP|Graphics.LEFT);
                                        break;
            case 2:
                // High scores are read from the store on the first main-menu paint after each
                // resetGame.
                if(dataLoaded==false)
                    {
                loadHighScores();
                dataLoaded=true;
                }
                drawMainMenu(g1);
                break;

            case 3:
                // The play tune is requested on every paint while sound is on and muted is false.
                if (!muted) {
                    if(soundOn==1)
                        sound.play150();
                }
                // The clock is read once, so both interval checks below use the same value.
                currentTime=FrameTicker.seconds;
                // Every 60 seconds the scroll speed goes up by one. It starts at 2 and is held at
                // 10 at most, so it takes eight such periods to reach the cap.
                if (currentTime-lastMinuteTime >=60){
                    speed++;
                    if(speed>=11)speed=10;
                    lastMinuteTime=FrameTicker.seconds;
                }
                // Every 15 seconds the gap between new arrows shrinks by one frame. It starts at 40
                // and never goes below 4, so the floor is reached after 36 periods.
                if (currentTime-lastBeatTime >=15){
                    stepInterval--;
                    if(stepInterval<=4)stepInterval=4;
                    lastBeatTime=FrameTicker.seconds;
                }
                // Drawing order: background, floor and targets, then the dancer, then messages and
                // the status line, with the moving arrows last so they sit on top.
                drawFloorAndArrows(g1);
                drawDancer(g1);
                g1.setFont(font);
                g1.setColor(255, 255, 255);
                // This message shows for one paint only, because it is cleared straight after
                // drawing.
                if(missedShown==true)
                {
                                        g1.drawString("Missed it!", screenWidth / 2, 26, Graphics.TOP|Graphics.HCENTER);
                                        missedShown=false;
                }
                if(lifeLostShown==true)
                {
                                        g1.drawString("Life lost!", screenWidth / 2, 106, Graphics.TOP|Graphics.HCENTER);
                                        // The lost-life and bonus messages share y 106 and each
                                        // shows for eight paints, while its timer counts 0 to 7.
                                        if(lostTimer>6)
                                        {
                                                                        lifeLostShown=false;
                                                                        lostTimer=0;
                                        }
                                        else lostTimer++;
                }
                if(bonusShown==true)
                {
                                        g1.drawString("Bonus life!", screenWidth / 2, 106, Graphics.TOP|Graphics.HCENTER);
                                        if(bonusTimer>6)
                                        {
                                                                        bonusShown=false;
                                                                        bonusTimer=0;
                                        }
                                        else bonusTimer++;
                }
                // The status line shows the clock in seconds, the life icon and the life count.
                g1.drawString("Secs : " + FrameTicker.seconds, 5, screenHeight - 11, Graphics.TOP|Graphics.LEFT);
                                                g1.drawImage(lifeImage,88,screenHeight-11,Graphics.TOP|Graphics.LEFT);
                                                g1.drawString(": "+lives,103,screenHeight-11,Graphics.TOP|Graphics.LEFT);
                if (pendingArrow == -1)
                {
                    // When no launch is pending, a lane from 0 to 3 is drawn at random. A repeat
                    // of the last lane moves to the next one, with 4 wrapping to 0, so lane 3
                    // after lane 3 becomes 0.
                    pendingArrow = randomIndex(0);
                    if (pendingArrow == lastPendingArrow) {
                        pendingArrow++;
                    }
                    if (pendingArrow == 4) {
                        pendingArrow = 0;
                    }
                    lastPendingArrow = pendingArrow;
                    switch (pendingArrow) {
                        case 0:
                            // A full pool skips the launch. pendingArrow stays set, so no other
                            // lane is tried until arrowTimer clears it.
                            if (leftLane.count < leftLane.vehicles.length) {
                                leftLane.push(laneX[0], launchY, pendingArrow, speed);
                            }
                            break;
                        case 1:
                            if (upLane.count < upLane.vehicles.length) {
                                upLane.push(laneX[1], launchY, pendingArrow, speed);
                            }
                            break;

                        case 2:
                            if (downLane.count < downLane.vehicles.length) {
                                downLane.push(laneX[2], launchY, pendingArrow, speed);
                            }
                            break;

                        case 3:
                            if (rightLane.count < rightLane.vehicles.length) {
                                rightLane.push(laneX[3], launchY, pendingArrow, speed);
                            }
                            break;

                    }
                }
                // With stepInterval at 40, a lane is chosen once every 40 paints; at the floor of
                // 4, once every 4.
                arrowTimer++;
                if(arrowTimer>=stepInterval)
                {
                    pendingArrow=-1;
                    arrowTimer=0;
                 }

                // Each slot of the four pools is checked in turn, and free slots are skipped.
                for (int i = 0; i < leftLane.vehicles.length; i++)
                {

                    if ((leftLane.vehicles[i].free) == false) {
                        // An arrow whose y has dropped below 1 has left the hit area. If no hit
                        // was recorded for it and its hitStatus is 0, that counts as a miss.
                        // Either way it is popped from its pool.
                        if (leftLane.vehicles[i].y < 1) {
                            if((hitThisStep==false)&&(leftLane.vehicles[i].hitStatus==0))
                            {
                                missCounter++;missedShown=true;
                            // On the fifth, tenth, fifteenth miss and so on, a life is taken and
                            // the combo cleared. At 0 lives the game stops in state 16 with the
                            // clock saved in score.
                            if(missCounter%5==0)
                            {
                                            lives--;lifeLostShown=true;
                                            if(lives<=0)
                                            {
                                                            state=16;
                                                            if(soundOn==1)
                                                            sound.stopAll();
                                                            score=FrameTicker.seconds;
                                                            // Leaves the lane loop at once, so no other arrow is
                                                            // moved or checked in this paint.
                                                            break;
                                            }
                                            comboCount=0;}

                            }
                            // hitThisStep is cleared as each arrow leaves, so one hit spares at
                            // most one leaving arrow.
                            hitThisStep=false;
                            leftLane.pop();
                        }
                        else {
                            leftLane.vehicles[i].updateAndPaint(g1);
                            // While the arrow is between y 1 and 16 after a counted hit, the flash
                            // image is drawn once over the left target, rotated to match it, and
                            // hitFlag is cleared.
                            if((leftLane.vehicles[i].y>1)&&(leftLane.vehicles[i].y<16)&(hitThisStep)&(hitFlag==true) )
                            {
                                directGraphics.drawImage(arrowSideImage, laneX[0],baseY-1, Graphics.TOP|Graphics.LEFT,DirectGraphics.ROTATE_270);
                                hitFlag=false;
                            }
                        }

                    }
                    // The up, down and right pools repeat the same leave, miss and flash steps,
                    // each with its own lane and rotation.
                    if ((upLane.vehicles[i].free) == false) {
                        if (upLane.vehicles[i].y < 1) {
                            if((hitThisStep==false)&&(upLane.vehicles[i].hitStatus==0))
                            {
                                missCounter++;missedShown=true;
                                if(missCounter%5==0)
                                {
                                                            lives--;lifeLostShown=true;
                                                            if(lives<=0)
                                                            {
                                                                            state=16;
                                                                            if(soundOn==1)
                                                                            sound.stopAll();
                                                                            score=FrameTicker.seconds;
                                                                            break;
                                                            }
                                                            comboCount=0;}
                                            }
                                            hitThisStep=false;
                                            upLane.pop();
                            }
                        else {
                            upLane.vehicles[i].updateAndPaint(g1);
                            if((upLane.vehicles[i].y>1)&&(upLane.vehicles[i].y<16)&(hitThisStep)&(hitFlag==true))
                            {
                                // The up target uses the flash image as it is, with no rotation.
                                g1.drawImage(arrowSideImage, laneX[1] , baseY, Graphics.TOP|Graphics.LEFT);
                                hitFlag=false;
                            }
                        }
                    }
                    if ((downLane.vehicles[i].free) == false) {
                        if (downLane.vehicles[i].y < 1) {
                            if((hitThisStep==false)&&(downLane.vehicles[i].hitStatus==0))
                            {
                                missCounter++;missedShown=true;
                                if(missCounter%5==0)
                                {
                                                            lives--;lifeLostShown=true;
                                                            if(lives<=0)
                                                            {
                                                                            state=16;
                                                                            if(soundOn==1)
                                                                            sound.stopAll();
                                                                            score=FrameTicker.seconds;
                                                                            break;
                                                            }
                                                            comboCount=0;}
                                            }
                                            hitThisStep=false;
                                            downLane.pop();
                            }
                        else {
                            downLane.vehicles[i].updateAndPaint(g1);
                             if((downLane.vehicles[i].y>1)&&(downLane.vehicles[i].y<16)&(hitThisStep)&(hitFlag==true) )
                            {
                                directGraphics.drawImage(arrowSideImage, laneX[2], baseY, Graphics.TOP|Graphics.LEFT,DirectGraphics.ROTATE_180);
                                hitFlag=false;
                            }
                        }
                    }

                    if ((rightLane.vehicles[i].free) == false) {
                        if (rightLane.vehicles[i].y<1) {
                            if((hitThisStep==false)&&(rightLane.vehicles[i].hitStatus==0))
                            {
                                missCounter++;missedShown=true;
                                if(missCounter%5==0)
                                {
                                                            lives--;lifeLostShown=true;
                                                            if(lives<=0)
                                                            {
                                                                            state=16;
                                                                            if(soundOn==1)
                                                                            sound.stopAll();
                                                                            score=FrameTicker.seconds;
                                                                            break;
                                                            }
                                                            comboCount=0;}
                                            }
                                            hitThisStep=false;
                                            rightLane.pop();
                            }
                        else {
                            rightLane.vehicles[i].updateAndPaint(g1);
                            if((rightLane.vehicles[i].y>1)&&(rightLane.vehicles[i].y<16)&(hitThisStep)&(hitFlag==true) )
                            {
                                directGraphics.drawImage(arrowSideImage, laneX[3], baseY-1, Graphics.TOP|Graphics.LEFT,DirectGraphics.ROTATE_90);
                                hitFlag=false;
                            }
                        }
                    }
                }

                break;
            case 4:
                drawHelp(g1);
                break;

            case 5:
                drawHighScores(g1);
                break;

            case 6:
                drawAbout(g1);
                break;

            case 7:
                // optionsDrawn is false only after a menu cleared it. The first paint of the
                // options screen therefore starts at item 0, and later paints keep the chosen
                // item.
                if (!optionsDrawn)  {
                    menuIndex = 0;
                }
                drawOptionsMenu(g1);
                break;

            case 8:
                                                if(soundOn==1)
                                                sound.stopAll();
                                                drawContinueMenu(g1);
                                                break;

            // Resets the table to its defaults, saves it and switches to the score screen in one
            // paint.
            case 11:
                                                resetScoresAndSave();
                                                                break;
            // Static game-over screen, left with soft key 1.
            case 13:
                drawGameOver(g1);
                break;
            case 15:
                // When the score qualifies, the table has already been shifted and the name form
                // collects the name for recordScore. The canvas leaves state 15 at once, so a
                // paint before the form shows cannot shift the table again; state 5 is where Save
                // leads. Otherwise play data is dropped and the main menu returns with its indexes
                // reset.
                if (findScoreSlot() == 1)  {
                    midlet.showNameForm();
                    state = 5;
                }
                else  {
                                                releaseLanes();
                                                loadSoundSetting();
                                                fromGame = 0;
                                                menuIndex = 0;
                                                aboutPage = 0;
                                                helpPage = 0;
                                                state = 2;
                }
                                                break;
            // Game-over screen shown after the last life: the floor keeps animating behind the
            // fallen dancer and the score in seconds.
            case 16:
                                                drawFloorAndArrows(g1);
                                                try
                                                {
                                                                                // The fall image is created again on each paint in
                                                                                // this state; releaseImages drops it when the player
                                                                                // moves on.
                                                                                omFallImage = Image.createImage("/Om Fall.png");
                                                }
                                                catch(Exception e)
                                                {

                                                }
                                                g1.setClip(31,55,73,47);
                                                g1.drawImage(omFallImage,31,55,Graphics.TOP|Graphics.LEFT);
                                                g1.setClip(0,0,screenWidth,screenHeight);
                                                g1.setFont(font);
                                                g1.setColor(255, 255, 255);
                                                g1.drawString("Game Over", screenWidth / 2, 106, Graphics.TOP|Graphics.HCENTER);
                                                g1.setColor(255, 255, 255);
                                                g1.drawString("Next", 6, screenHeight - 11, Graphics.TOP|Graphics.LEFT);
                                                g1.setFont(font);
                                                g1.setColor(255, 255, 255);
                                                g1.drawString("Score : " + score, screenWidth / 2, 26, Graphics.TOP|Graphics.HCENTER);
                                                g1.drawString("You danced for", screenWidth / 2, 40, Graphics.TOP|Graphics.HCENTER);
                                                // Splits the seconds into minutes and seconds: 135
                                                // shows as 2 min and 15 secs.
                                                g1.drawString((score/60) + " min and " + score % 60 + " secs.", screenWidth / 2, 54, Graphics.TOP|Graphics.HCENTER);
                                                break;
        }
    }

    /**
     * Draws the play backdrop: a two-half frame image, the floor and ball animations, the coloured
     * beams and the four target arrows. It steps floorFrame and polyFrame once per call.
     */
    void drawFloorAndArrows(Graphics g1)
    {
                                        directGraphics=DirectUtils.getDirectGraphics(g1);
                                        g1.drawImage(interfaceImage,0 , 0, Graphics.TOP|Graphics.LEFT);
                                        // The left half is drawn as is and the right half mirrored
                                        // at x 64, so one image forms a symmetric frame.
                                        directGraphics.drawImage(interfaceImage,64 , 0, Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                                        // The two floor images and the two ball rotations
                                        // alternate every two calls as floorFrame runs 0 to 3.
                                        if(floorFrame<2)
                                        {
                                                        g1.drawImage(floor1Image, 3 , 92, Graphics.TOP|Graphics.LEFT);
                                                        directGraphics.drawImage(ballImage, 54 , 20, Graphics.TOP|Graphics.LEFT,DirectGraphics.ROTATE_90);
                                        }
                                        else if(floorFrame<4)
                                        {
                                                        g1.drawImage(floor2Image, 3 , 92, Graphics.TOP|Graphics.LEFT);
                                                        directGraphics.drawImage(ballImage, 54 , 20, Graphics.TOP|Graphics.LEFT,DirectGraphics.ROTATE_270);
                                        }
                                        floorFrame++;if(floorFrame==4)floorFrame=0;
                                        // polyFrame runs 0 to 17 in nine two-call steps, each
                                        // filling a fixed set of the four beams in their ARGB
                                        // colours.
                                        if(polyFrame<2)
                                        {
                                                        directGraphics.fillPolygon(polyX1,0,polyY1,0,4,0xaa0000d6);
                                                        directGraphics.fillPolygon(polyX4,0,polyY4,0,4,0xaad6d300);
                                                        directGraphics.fillPolygon(polyX2,0,polyY2,0,4,0xaaa600d6);
                                                        directGraphics.fillPolygon(polyX3,0,polyY3,0,4,0xaad6d300);
                                        }
                                        else if(polyFrame<4)
                                        {
                                                        directGraphics.fillPolygon(polyX1,0,polyY1,0,4,0xaa0000d6);

                                        }
                                        else if(polyFrame<6)
                                        {
                                                        directGraphics.fillPolygon(polyX1,0,polyY1,0,4,0xaa0000d6);
                                                        directGraphics.fillPolygon(polyX2,0,polyY2,0,4,0xaaa600d6);
                                        }
                                        else if(polyFrame<8)
                                        {
                                                        directGraphics.fillPolygon(polyX3,0,polyY3,0,4,0xaad6d300);
                                                        directGraphics.fillPolygon(polyX2,0,polyY2,0,4,0xaaa600d6);
                                        }
                                        else if(polyFrame<10)
                                        {
                                                        directGraphics.fillPolygon(polyX3,0,polyY3,0,4,0xaad6d300);
                                        }
                                        else if(polyFrame<12)
                                        {
                                                        directGraphics.fillPolygon(polyX1,0,polyY1,0,4,0xaa0000d6);
                                                        directGraphics.fillPolygon(polyX3,0,polyY3,0,4,0xaad6d300);
                                        }
                                        else if(polyFrame<14)
                                        {
                                                        directGraphics.fillPolygon(polyX1,0,polyY1,0,4,0xaa0000d6);
                                                        directGraphics.fillPolygon(polyX4,0,polyY4,0,4,0xaad6d300);
                                        }
                                        else if(polyFrame<16)
                                        {
                                                        directGraphics.fillPolygon(polyX1,0,polyY1,0,4,0xaa0000d6);
                                        }
                                        else if(polyFrame<18)
                                        {
                                                        directGraphics.fillPolygon(polyX1,0,polyY1,0,4,0xaa0000d6);
                                                        directGraphics.fillPolygon(polyX2,0,polyY2,0,4,0xaaa600d6);
                                        }
                                        polyFrame++;if(polyFrame==18)polyFrame=0;
                                        // Target arrows at the top of each lane: one image, turned
                                        // or flipped by DirectGraphics differently for each lane,
                                        // with some drawn at baseY - 1.
                                        g1.drawImage(arrow1Image, laneX[0], baseY-1, Graphics.TOP|Graphics.LEFT);
                                        directGraphics.drawImage(arrow1Image, laneX[1], baseY, Graphics.TOP|Graphics.LEFT,DirectGraphics.ROTATE_90);
                                        directGraphics.drawImage(arrow1Image, laneX[2], baseY-1, Graphics.TOP|Graphics.LEFT,DirectGraphics.ROTATE_270);
                                        directGraphics.drawImage(arrow1Image, laneX[3], baseY-1, Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);

    }

    /**
     * Static game-over screen: the score in seconds and as minutes and seconds on a red band, with
     * an Ok label.
     */
    void drawGameOver(Graphics g)
    {
            drawSparkles(g);
            g.setColor(255, 255, 255);
            g.setFont(font);
            g.setColor(255, 0, 0);
            // The band is a fixed 128 pixels wide and 40 high, starting at y 40.
            g.fillRect(0, 40, 128, 40);
            g.setColor(255, 255, 255);
            g.drawString("Score : " + score, screenWidth / 2, screenHeight / 2 - 13, Graphics.HCENTER | Graphics.TOP);
            g.drawString("You danced for", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
            g.drawString((score / 60) + " min and " + score % 60 + " secs.", screenWidth / 2, screenHeight / 2 + 13, Graphics.HCENTER | Graphics.TOP);

            g.setFont(font);
            g.setColor(236, 7, 196);
            g.drawString("Ok", 5, screenHeight - 15, Graphics.TOP|Graphics.LEFT);
        }

        /**
         * Draws the five stored rows under a header, with names from x 18 and scores centred at x
         * 92, one row every 13 pixels from y 47.
         */
        public void drawHighScores(Graphics g) {
        drawSparkles(g);
        g.setColor(236, 7, 196);
        g.setFont(font);
        g.drawString("High scores", screenWidth / 2, 12, Graphics.HCENTER | Graphics.TOP);
        int x = 20;
        int y = 8;
        int spacing = 13;
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawString(" Name          Score", x, y + spacing * 1 + 8, Graphics.TOP | Graphics.LEFT);
        for (byte i = 0; i < 5; i++) {
            g.drawString("  " + highScoreNames[i], x - 2, y + spacing * (i + 3), Graphics.TOP | Graphics.LEFT);
            g.drawString(Long.toString(highScoreValues[i]), x + 72, y + spacing * (i + 3), Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(236, 7, 196);
        g.drawString("Menu", screenWidth - 8, screenHeight - 12, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Returns a random index below 4, 6 or 3 for option 0, 1 or 2; lanes use option 0 and dance
     * moves option 1. Any other option gives -1.
     */
    int randomIndex(int option) {
        if (option == 0) {
            return(Math.abs(random.nextInt()) % 4 );
        }
        else if (option == 1) {
            return(Math.abs(random.nextInt()) % 6 );
        }
        else if (option == 2) {
            return(Math.abs(random.nextInt()) % 3 );
        }
        return -1;
    }
}
