/**
 * Plays one indexed animation from a FrameSequence at a screen position. setSequence or
 * setAnimation chooses the animation, advance moves through its frames as ticks pass, draw renders
 * the current frame with GameSettings.graphics, and isFinished reports when playback is over. The
 * remaining repeat count drives the loop, and a negative count keeps it cycling with no end.
 */
final class Animator implements Runnable
  {
    int x;
    int y;
    private int direction;
    FrameSequence sequence;
    int index;
    private int frame;
    private int frameTicks;
    private int repeatsLeft;
    private boolean finished;
    /**
     * Scales each frame duration from the sequence into ticks, so a stored duration of 2 lasts 80
     * ticks.
     */
    private static int speedScale = 40;

    private static final int LOOP_LIMIT = 2;

    public final void run()
      {
      }

    static void touchFlag()
      {
        boolean enabled = GameSettings.enabled;
      }

    static void warmUp()
      {
        for (int i = 0; i < LOOP_LIMIT; i++)
          ;
        boolean enabled = GameSettings.enabled;
      }

    protected static boolean isLooping(int i) {
        return false;
    }

    Animator()
      {
        reset();
      }

    Animator(FrameSequence newSequence, int x, int count)
      {
        reset();
        this.x = x;
        y = 152;
        setSequence(newSequence);
      }

    final void reset()
      {
        x = 0;
        y = 0;
        index = -1;
        frame = 0;
        sequence = null;
        direction = 0;
        frameTicks = 0;
        repeatsLeft = 1;
        finished = true;
      }

    final void setSequence(FrameSequence newSequence)
      {
        sequence = newSequence;
        setAnimation(-1, -1);
      }

    final void setAnimation(int index, int repeats)
      {
        // Asking for the animation that is already running does nothing, so the current animation
        // is not restarted partway through.
        if (!finished && index == this.index)
          return;

        this.index = index;
        if (this.index >= 0)
          {
            int previousLen = this.index >= 0 ? sequence.getFrameCount(this.index) : -1;
            for (frame = 0; frame > previousLen; frame -= previousLen);
            frameTicks = 0;
          }

        // Stores one less than the requested play count, so 3 gives 2 and the animation plays
        // three times. setSequence passes -1, which gives -2 and makes the animation loop with no
        // end.
        repeatsLeft = repeats - 1;
        finished = false;
      }

    /**
     * Swaps the values 1 and 2, 4 and 5, and 6 and 7, and keeps 0 and 3. Any other value leaves
     * the current direction unchanged.
     */
    final void setDirection(int direction)
      {
        switch (direction)
        {
          case 0:
            this.direction = 0;
            break;
          case 1:
            this.direction = 2;
            break;
          case 2:
            this.direction = 1;
            break;
          case 3:
            this.direction = 3;
            break;
          case 4:
            this.direction = 5;
            break;
          case 5:
            this.direction = 4;
            break;
            case 6:
            this.direction = 7;
            break;
          case 7:
            this.direction = 6;
        }
      }

    static final void pulse(int i)
      {
      }

    private int frameDuration()
      {
        if (index >= 0)
          return sequence.getFrameDuration(this.index, frame) * speedScale;
        return 0;
      }

    final boolean isFinished()
      {
        if (index < 0)
          return true;
        // A negative repeat count means endless looping, so the animation never reports itself as
        // finished.
        if (repeatsLeft < 0)
          return false;
        return finished;
      }

    final void draw()
      {
        if (index < 0)
          return;
        sequence.drawFrame(GameSettings.graphics, index, frame, x, y, direction, 0, 0);
      }

    final void advance(int ticks)
      {
        if ((finished) || (index < 0))
          {
            return;
          }
        frameTicks += ticks;
        // Uses up whole frame durations from the collected ticks. With a duration of 80,
        // advance(100) moves forward one frame and keeps 20 ticks for the next call.
        for (int duration = frameDuration(); frameTicks >= duration; duration = frameDuration())
          {
            frameTicks -= duration;
            if (frame < (sequence.getFrameCount(index)) - 1)
              {
                frame++;
                continue;
              }
            // After the last frame, a count of zero ends playback and leaves the final frame
            // showing.
            if (repeatsLeft == 0)
              {
                finished = true;
                return;
              }
            // The count goes down only while it is positive, so a negative count wraps back to
            // frame 0 every time.
            if (repeatsLeft > 0)
              repeatsLeft--;
            frame = 0;
          }
      }
  }
