/*
 * Shows a startup splash on a full-screen canvas in three phases: a short intro with a game logo
 * and a five-star rating, an optional sound yes/no prompt, and a logo animation. The constructor
 * loads images and sound, makes the canvas current and starts a thread whose run method walks the
 * phases in order. Each phase loops while its static flag (introPending, soundPrompt, animating)
 * is true. The key and pointer handlers clear soundPrompt and record soundEnabled, while paint
 * picks what to draw from the same flags and the shared frameIndex. When the thread ends, it
 * switches to the next displayable if one was given and drops the images and player.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas
  implements Runnable
{
  private int screenWidth;
  private int screenHeight;
  public static boolean soundEnabled = false;
  private MIDlet midlet;
  private Displayable nextDisplayable;
  private static boolean animating = true;
  private static boolean introPending = true;
  public static boolean soundPrompt = false;
  public static boolean running = true;
  private boolean largeScreen;
  /**
   * Number of filled stars out of five drawn in the intro. It is read from an app property and
   * defaults to 3; zero hides the stars and centres the logo instead.
   */
  private int starCount;
  /**
   * Picks the audio resource in loadSound: 0 is MIDI, 1 is WAV, 2 (the default) is MP3. Any other
   * value creates no player.
   */
  private int soundType = 2;
  private Player player;
  private Image bgImage;
  private Image smallLogo;
  /**
   * Holds six frames on large screens and three otherwise. Small screens show each frame for one
   * second in turn; large screens pick frames by the codes in animScript.
   */
  private Image[] logoFrames;
  private Image gameLogo;
  private Image soundAskImage;
  private Image starImage;
  private Image logoPart51;
  private Image logoPart52;
  private static Image moreGameImage = null;
  private int starsX;
  private int starsY;
  private int starSpacing;
  /**
   * Added to the base y of 100 for whole frames, while logoYOffsetAlt is added to the 72/73 base
   * of the split logo parts. Both are set only for heights 240 and 320 and stay 0 elsewhere.
   */
  private int logoYOffset;
  private int logoYOffsetAlt;
  public static boolean showStars = true;
  public boolean paused = false;
  /**
   * stopThread clears this reference, but run does not read it, so clearing it does not end the
   * loop.
   */
  private volatile Thread animThread;
  public long lastFrameTime = 0L;
  /**
   * Default per-row delay in animScript, and the least time run lets pass between two large-screen
   * frames.
   */
  private static int minFrameMillis = 40;
  /**
   * Static and shared by run, which advances it, and paint, which reads it to choose the frame or
   * script row.
   */
  private static int frameIndex = 0;
  /**
   * Base x of the three logo slots, drawn at x+14. loadImages overwrites them for known screen
   * sizes.
   */
  public int[] logoXPositions = { 35, 88, 140 };
  /**
   * Vertical pixel offsets added to the frame baseline for slot codes other than 5.
   */
  public int[] frameOffsets = { 16, 14, 5, 1, -3, -2, 2 };
  /**
   * For a slot whose code is 5, the paired value selects the picture: animCodes[0] draws logo51,
   * [1] draws logoFrames[5], [2] draws logo52, and [3] matches none of these, so the slot is left
   * blank.
   */
  public int[] animCodes = { 18, 15, -2, 0 };
  /**
   * Each row is one animation step: three (code, value) pairs for slots 0 to 2, then the delay in
   * ms at index 6. Code -1 skips the slot, 5 uses animCodes, and any other code draws
   * logoFrames[code] with the value as its y offset; codes 3 and 4 also move to slot 0's or slot
   * 2's x. Row 0 draws frames 2, 0, 1 at offset 2 for 500 ms.
   */
  public int[][] animScript = { { 2, this.frameOffsets[6], 0, this.frameOffsets[6], 1, this.frameOffsets[6], 500 }, { 2, this.frameOffsets[2], 0, this.frameOffsets[2], 1, this.frameOffsets[2], minFrameMillis }, { 2, this.frameOffsets[1], 0, this.frameOffsets[1], 1, this.frameOffsets[1], minFrameMillis }, { 2, this.frameOffsets[0], 0, this.frameOffsets[0], 1, this.frameOffsets[0], minFrameMillis, 2 }, { -1, this.animCodes[0], -1, this.animCodes[0], -1, this.animCodes[0], minFrameMillis }, { -1, this.animCodes[0], 5, this.animCodes[0], -1, this.animCodes[0], minFrameMillis }, { -1, this.animCodes[0], 5, this.animCodes[1], -1, this.animCodes[0], minFrameMillis }, { -1, this.animCodes[0], 5, this.animCodes[2], -1, this.animCodes[0], minFrameMillis }, { -1, this.animCodes[0], 5, this.animCodes[3], -1, this.animCodes[0], minFrameMillis }, { -1, this.animCodes[0], 5, this.animCodes[0], -1, this.animCodes[0], minFrameMillis }, { -1, this.animCodes[0], 5, this.animCodes[1], 5, this.animCodes[0], minFrameMillis, 1 }, { -1, this.animCodes[0], 5, this.animCodes[2], 5, this.animCodes[1], minFrameMillis }, { 5, this.animCodes[0], 5, this.animCodes[3], 5, this.animCodes[2], minFrameMillis }, { 5, this.animCodes[1], 5, this.animCodes[0], 5, this.animCodes[3], minFrameMillis }, { 5, this.animCodes[2], 5, this.animCodes[1], 5, this.animCodes[0], minFrameMillis }, { 5, this.animCodes[3], 5, this.animCodes[2], 5, this.animCodes[1], minFrameMillis }, { 5, this.animCodes[0], 5, this.animCodes[3], 5, this.animCodes[2], minFrameMillis }, { 5, this.animCodes[1], 5, this.animCodes[0], 5, this.animCodes[3], minFrameMillis }, { 5, this.animCodes[2], 2, this.frameOffsets[0], 5, this.animCodes[0], minFrameMillis }, { 5, this.animCodes[3], 2, this.frameOffsets[1], 5, this.animCodes[1], minFrameMillis }, { 5, this.animCodes[0], 2, this.frameOffsets[2], 5, this.animCodes[2], minFrameMillis }, { 5, this.animCodes[1], 2, this.frameOffsets[3], 5, this.animCodes[3], minFrameMillis }, { 5, this.animCodes[2], 2, this.frameOffsets[4], 5, this.animCodes[0], minFrameMillis }, { 5, this.animCodes[3], 2, this.frameOffsets[5], 5, this.animCodes[1], minFrameMillis }, { 3, this.frameOffsets[0], 2, this.frameOffsets[6], 5, this.animCodes[2], minFrameMillis }, { 3, this.frameOffsets[1], 2, this.frameOffsets[6], 5, this.animCodes[3], minFrameMillis }, { 3, this.frameOffsets[2], 2, this.frameOffsets[6], 5, this.animCodes[0], minFrameMillis }, { 3, this.frameOffsets[3], 2, this.frameOffsets[6], 5, this.animCodes[1], minFrameMillis }, { 3, this.frameOffsets[4], 2, this.frameOffsets[6], 5, this.animCodes[2], minFrameMillis }, { 3, this.frameOffsets[5], 2, this.frameOffsets[6], 5, this.animCodes[3], minFrameMillis }, { 4, this.frameOffsets[0], 2, this.frameOffsets[6], 3, this.frameOffsets[6], minFrameMillis }, { 4, this.frameOffsets[1], 2, this.frameOffsets[6], 3, this.frameOffsets[6], minFrameMillis }, { 4, this.frameOffsets[2], 2, this.frameOffsets[6], 3, this.frameOffsets[6], minFrameMillis }, { 4, this.frameOffsets[6], 2, this.frameOffsets[6], 3, this.frameOffsets[6], 1000 } };

  /**
   * The screen size and largeScreen are set before loadImages and loadSound, which both depend on
   * them. soundPrompt is also set before loadSound, because sound is loaded only when the prompt
   * will be asked. A non-numeric property makes parseInt throw out of the constructor.
   */
  public SplashCanvas(MIDlet midlet, Displayable nextDisplayable, int width, int height, boolean askSound)
  {
    running = true;
    setFullScreenMode(true);
    this.midlet = midlet;
    this.nextDisplayable = nextDisplayable;
    soundPrompt = askSound;
    String starProperty = midlet.getAppProperty("gplus-star");
    this.starCount = (starProperty != null ? Integer.parseInt(starProperty.trim()) : 3);
    if (this.starCount == 0)
      showStars = false;
    String soundProperty = midlet.getAppProperty("gplus-sound");
    this.soundType = (soundProperty == null ? this.soundType : Integer.parseInt(soundProperty.trim()));
    this.screenWidth = width;
    this.screenHeight = height;
    // Screens taller than 203 pixels get the six-frame scripted animation and sound; for example,
    // 176x208 is large and 176x176 is not.
    this.largeScreen = (this.screenHeight > 203);
    loadImages();
    loadSound();
    Display.getDisplay(this.midlet).setCurrent(this);
    this.animThread = new Thread(this);
    this.animThread.start();
  }

  /**
   * During the prompt only, the bottom-left 23x33 corner acts as key -6 (yes) and the bottom-right
   * corner as key -7 (no).
   */
  public final void pointerReleased(int x, int y)
  {
    if (soundPrompt)
      if ((x < 23) && (y > this.screenHeight - 33))
        keyPressed(-6);
      else if ((x > this.screenWidth - 23) && (y > this.screenHeight - 33))
        keyPressed(-7);
  }

  public final void keyPressed(int keyCode)
  {
    // Only the 5 key clears a pause.
    if ((this.paused) && (keyCode == KEY_NUM5))
      this.paused = false;
    if (soundPrompt)
    {
      // Any answer sets animating and clears soundPrompt, so run leaves the prompt phase after its
      // current 200 ms sleep.
      if ((keyCode == -6) || (keyCode == -21) || (keyCode == 21))
      {
        // The flag holds the answer. Sound only ever plays on large screens, because loadSound
        // and playMusic both require largeScreen.
        soundEnabled = true;
        animating = true;
        soundPrompt = false;
      }
      else if ((keyCode == -7) || (keyCode == -22) || (keyCode == 22))
      {
        soundEnabled = false;
        animating = true;
        soundPrompt = false;
      }
    }
  }

  /**
   * While this is set, the run phases skip their steps and paint shows the pause screen; only the
   * 5 key clears it.
   */
  public final void hideNotify()
  {
    this.paused = true;
  }

  public final void showNotify()
  {
    if (this.paused)
      return;
    this.paused = false;
  }

  /**
   * Branches are checked in priority order: paused, intro, sound prompt, animation, and finally a
   * black fill once the animation is over.
   */
  public final void paint(Graphics graphics)
  {
    if (this.paused)
    {
      GameCanvas.fillBackground(graphics, 0);
      graphics.setColor(16777215);
      graphics.drawString("\u6682\u505c", 88, 104 - graphics.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("\u63095\u952e\u7ee7\u7eed\u6e38\u620f", 88, 205, Graphics.HCENTER | Graphics.BOTTOM);
      
    }
    else if (introPending)
    {
      graphics.setColor(0);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      // Shifts bind looser than minus, so x is (width - logoWidth) >> 1 and y centres the logo in
      // the upper half. For example, height 208 and a logo 40 tall give (104-40)>>1 = 32.
      graphics.drawImage(this.gameLogo, this.screenWidth - this.gameLogo.getWidth() >> 1, this.screenHeight / 2 - this.gameLogo.getHeight() >> 1, Graphics.LEFT | Graphics.TOP);
      if (showStars)
      {
        graphics.drawImage(this.largeScreen ? this.logoFrames[2] : this.smallLogo, this.starsX, this.starsY, Graphics.LEFT | Graphics.TOP);
        // Centres the star vertically against the logo drawn beside it.
        int starY = this.starsY + ((this.largeScreen ? this.logoFrames[2].getHeight() : this.smallLogo.getHeight()) - this.starImage.getHeight() >> 1);
        for (int j = 0; j < 5; j++)
        {
          // Each star cell is half the star image wide plus the spacing. drawStar shows the left
          // half for stars below starCount and the right half for the rest, so with 3 stars, stars
          // 3 and 4 show the right half.
          int starX = (this.largeScreen ? this.logoFrames[2].getWidth() : this.smallLogo.getWidth()) + this.starsX + this.starSpacing + j * (this.starSpacing + (this.starImage.getWidth() >> 1));
          drawStar(starX, starY, j >= this.starCount ? this.starImage.getWidth() >> 1 : 0, 0, graphics);
        }
      }
      else
      {
        graphics.drawImage(this.largeScreen ? this.logoFrames[2] : this.smallLogo, this.screenWidth / 2, this.starsY, Graphics.HCENTER | Graphics.TOP);
      }
    }
    else
    {
      if (soundPrompt)
      {
        // The prompt image is anchored to the bottom edge, the same strip that repaintRegion(0)
        // covers.
        graphics.drawImage(this.soundAskImage, 0, this.screenHeight - this.soundAskImage.getHeight(), Graphics.LEFT | Graphics.TOP);
      }
      else
      {
        if (animating)
        {
          graphics.setColor(0);
          graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
          if (this.largeScreen)
            drawAnimFrame(graphics);
          else
            graphics.drawImage(this.logoFrames[frameIndex], this.screenWidth - this.logoFrames[frameIndex].getWidth() >> 1, this.screenHeight - this.logoFrames[frameIndex].getHeight() >> 1, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
          graphics.setColor(0);
          graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
        }
      }
    }
  }

  public final synchronized void stopThread()
  {
    if (this.animThread != null)
      this.animThread = null;
  }

  /**
   * The phases run strictly in sequence: intro, then prompt, then animation. An exception,
   * including an interrupted sleep, skips straight to the finally block.
   */
  public final void run()
  {
    try
    {
      int i = 0;
      while (introPending)
      {
        // while paused, wait without advancing
        if (this.paused)
          continue;
        repaintRegion(-1);
        Thread.sleep(500L);
        // i counts finished 500 ms steps, so the intro lasts about 1.5 s. Writing the static flag
        // here also switches paint out of the intro branch.
        if (!(introPending = ++i < 3))
          break;
      }
      while (soundPrompt)
      {
        if (this.paused)
          continue;
        repaintRegion(-1);
        Thread.sleep(200L);
        if (!soundPrompt)
          break;
      }
      while (animating)
      {
        if (this.paused)
          continue;
        if (this.largeScreen)
        {
          // Music starts on the first scripted frame only, and playMusic plays it only if the user
          // answered yes.
          if (frameIndex == 0)
            playMusic();
          repaintRegion(-1);
          // Sleeps for the row's own delay, then the check below makes sure at least
          // minFrameMillis have passed since the previous frame.
          Thread.sleep(this.animScript[frameIndex][6]);
          frameIndex++;
          if (this.lastFrameTime == 0L)
          {
            this.lastFrameTime = System.currentTimeMillis();
          }
          else
          {
            long elapsed;
            if ((elapsed = System.currentTimeMillis() - this.lastFrameTime) < minFrameMillis)
              Thread.sleep(minFrameMillis - elapsed);
            this.lastFrameTime = System.currentTimeMillis();
          }
          // Reaching the end of animScript ends the animation phase, and paint then only fills
          // black.
          if (frameIndex >= this.animScript.length)
            animating = false;
        }
        else
        {
          repaintRegion(-1);
          Thread.sleep(1000L);
          frameIndex++;
          if (frameIndex >= this.logoFrames.length)
            animating = false;
          if (animating)
            continue;
          break;
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      // Runs however the phases end. It clears the game canvas's splash flag and running before
      // handing over the display; resources are released only after the switch.
      stopThread();GameCanvas.splashActive=false;
      running = false;
      if (this.nextDisplayable != null)
      {
        running = false;
        Display.getDisplay(this.midlet).setCurrent(this.nextDisplayable);
        releaseResources();
      }
    }
  }

  /**
   * Exceptions are swallowed, so a missing image stops loading at that point and leaves the later
   * fields null.
   */
  public final void loadImages()
  {
    try
    {
      this.starImage = Image.createImage("/bin/gplus/star.png");
      this.gameLogo = Image.createImage("/bin/gplus/gameLogo.png");
      // The prompt image is loaded only when the game canvas allows a sound prompt.
      if(!GameCanvas.noSoundPrompt)this.soundAskImage = Image.createImage("/bin/gplus/soundAsk.png");
      this.logoFrames = new Image[this.largeScreen ? 6 : 3];
      for (int j = 0; j < this.logoFrames.length; j++)
        this.logoFrames[j] = Image.createImage("/bin/gplus/logo" + j + ".png");
      if (this.largeScreen)
      {
        this.bgImage = Image.createImage("/bin/gplus/bg.png");
        this.logoPart51 = Image.createImage("/bin/gplus/logo51.png");
        this.logoPart52 = Image.createImage("/bin/gplus/logo52.png");
        // Sets per-resolution slot positions; other heights keep the defaults 35, 88, 140. Only
        // heights 240 and 320 set the vertical offsets.
        switch (this.screenHeight)
        {
        case 205:
          if (this.screenWidth == 176)
          {
            this.logoXPositions[0] = 20;
            this.logoXPositions[1] = 72;
            this.logoXPositions[2] = 125;
          }
          break;
        case 208:
          if (this.screenWidth == 208)
          {
            this.logoXPositions[0] = 51;
            this.logoXPositions[1] = 102;
            this.logoXPositions[2] = 154;
          }
          if (this.screenWidth == 176)
          {
            this.logoXPositions[0] = 19;
            this.logoXPositions[1] = 70;
            this.logoXPositions[2] = 122;
          }
          break;
        case 220:
          if (this.screenWidth == 176)
          {
            this.logoXPositions[0] = 20;
            this.logoXPositions[1] = 73;
            this.logoXPositions[2] = 126;
          }
          break;
        case 240:
          this.logoXPositions[0] = 60;
          this.logoXPositions[1] = 161;
          this.logoXPositions[2] = 251;
          this.logoYOffset = 20;
          this.logoYOffsetAlt = 0;
          break;
        case 320:
          this.logoXPositions[0] = 38;
          this.logoXPositions[1] = 108;
          this.logoXPositions[2] = 178;
          this.logoYOffset = 58;
          this.logoYOffsetAlt = 38;
        }
      }
      else
      {
        this.smallLogo = Image.createImage("/bin/gplus/logoo.png");
      }
      this.starSpacing = 2;
      // Centres the logo plus five star cells. For example, width 176, a star 20 wide and logo
      // frame 2 that is 60 wide give (176-5*12-60-2)>>1 = 27. It measures logoFrames[2] on every
      // screen size.
      this.starsX = (this.screenWidth - 5 * (this.starSpacing + this.starImage.getWidth() / 2) - this.logoFrames[2].getWidth() - this.starSpacing >> 1);
      this.starsY = this.screenHeight >> 1;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * The player is realized and prefetched here so that start in playMusic does not wait on
   * loading. It is created only when the prompt is shown and the screen is large.
   */
  public final void loadSound()
  {
    if ((soundPrompt) && (this.largeScreen))
      try
      {
        switch (this.soundType)
        {
        case 0:
          this.player = Manager.createPlayer(this.midlet.getClass().getResourceAsStream("/bin/gplus/sound1.mid"), "audio/midi");
          break;
        case 1:
          this.player = Manager.createPlayer(this.midlet.getClass().getResourceAsStream("/bin/gplus/sound1.wav"), "audio/x-wav");
          break;
        case 2:
          this.player = Manager.createPlayer(this.midlet.getClass().getResourceAsStream("/bin/gplus/sound1.mp3"), "audio/mpeg");
        }
        this.player.realize();
        this.player.prefetch();
      }
      catch (Exception e)
      {
      }
  }

  public final void playMusic()
  {
    if ((soundEnabled) && (this.largeScreen))
      try
      {
        if (this.player != null)
        {
          VolumeControl volumeControl;
          if ((volumeControl = (VolumeControl)this.player.getControl("VolumeControl")) != null)
            volumeControl.setLevel(100);
          this.player.start();
          Thread.yield();
        }
      }
      catch (Exception e)
      {
      }
  }

  /**
   * Releases the images and stops and closes the player; it is called only after the display has
   * switched away.
   */
  public final void releaseResources()
  {
    this.gameLogo = null;
    this.soundAskImage = null;
    this.starImage = null;
    this.bgImage = null;
    for (int i = 0; i < this.logoFrames.length; i++)
      this.logoFrames[i] = null;
    this.logoFrames = null;
    this.logoPart51 = null;
    this.logoPart52 = null;
    this.smallLogo = null;
    if (this.player != null)
      try
      {
        this.player.stop();
        this.player.close();
        this.player = null;
      }
      catch (Exception e)
      {
      }
  }

  private void drawAnimFrame(Graphics graphics)
  {
    if (this.largeScreen)
    {
graphics.drawImage(this.bgImage, 0, 0, 0);
      for (int i = 0; i < 3; i++)
      {
        // Code -1 leaves this slot empty for the current row.
        if (this.animScript[frameIndex][i * 2] == -1) continue; 
        int j = this.logoXPositions[i];
        if (this.animScript[frameIndex][i * 2] == 3)
          j = this.logoXPositions[0];
        else if (this.animScript[frameIndex][i * 2] == 4)
          j = this.logoXPositions[2];
        if (this.animScript[frameIndex][i * 2] == 5)
        {
          // Moves the split logo parts one pixel left in slots 1 and 2.
          int[] xAdjust = { 0, -1, -1 };
          if (this.animScript[frameIndex][(i * 2 + 1)] == this.animCodes[0])
            graphics.drawImage(this.logoPart51, j + xAdjust[i] + 14, 73 + this.logoYOffsetAlt, Graphics.HCENTER | Graphics.TOP);
          else if (this.animScript[frameIndex][(i * 2 + 1)] == this.animCodes[1])
            graphics.drawImage(this.logoFrames[this.animScript[frameIndex][(i * 2)]], j + 14, 100 + this.logoYOffset, Graphics.HCENTER | Graphics.VCENTER);
          else if (this.animScript[frameIndex][(i * 2 + 1)] == this.animCodes[2])
            graphics.drawImage(this.logoPart52, j + xAdjust[i] + 14, 72 + this.logoYOffsetAlt, Graphics.HCENTER | Graphics.TOP);
        }
        else {graphics.drawImage(this.logoFrames[this.animScript[frameIndex][(i * 2)]], j + 14, this.animScript[frameIndex][(i * 2 + 1)] + 100 + this.logoYOffset, Graphics.HCENTER | Graphics.VCENTER); }
      }
    }
  }

  /**
   * Region 0 repaints from the top of the prompt image, half a screen tall; any other value, such
   * as the -1 run passes, repaints the whole screen. serviceRepaints blocks until paint finishes,
   * so the sleeps in run time frames that have already been drawn.
   */
  public final void repaintRegion(int region)
  {
    int y = 0;
    int w = 0;
    int h = 0;
    switch (region)
    {
    case 0:
      y = this.screenHeight - this.soundAskImage.getHeight();
      w = this.screenWidth;
      h = this.screenHeight >> 1;
      break;
    default:
      y = 0;
      w = this.screenWidth;
      h = this.screenHeight;
    }
    repaint(0, y, w, h);
    serviceRepaints();
  }

  /**
   * The clip shows only half of the star image, and frameOffset slides the image left to choose
   * which half. The clip is then reset to the full screen for later drawing.
   */
  private void drawStar(int starX, int starY, int frameOffset, int frameOffsetY, Graphics graphics)
  {
    graphics.setClip(starX, starY, this.starImage.getWidth() >> 1, this.starImage.getHeight());
    graphics.drawImage(this.starImage, starX - frameOffset, starY - frameOffsetY, Graphics.LEFT | Graphics.TOP);
    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
  }

  /**
   * The image is loaded once on first use and kept in a static field for later calls.
   */
  public static final void drawMoreGameLink(Graphics graphics, int width, int height, boolean firstFlag, boolean secondFlag)
  {
    graphics.setColor(0);
    graphics.fillRect(0, 0, width, height);
    if (moreGameImage == null)
      try
      {
        moreGameImage = Image.createImage("/bin/gplus/moreGame.png");
      }
      catch (Exception e)
      {
      }
    graphics.drawImage(moreGameImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
  }
}
