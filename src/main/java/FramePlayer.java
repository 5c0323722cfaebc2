/**
 * Steps through the frames of one animation in an Animation source and draws the current frame.
 * seek picks the animation index and loop count. advance spends elapsed time against each frame's
 * duration to move offset forward, then wraps or stops after the last frame. draw renders the
 * frame at row and col with the mapped direction.
 */
final class FramePlayer implements Runnable {
  int row;
  int col;
  private int direction;
  Animation source;
  int index;
  private int offset;
  private int remainder;
  private int loopsLeft;
  private boolean stopped;
  private static int speed = 40;
  private static final int maxCount = 2;

  FramePlayer() {
    reset();
  }

  FramePlayer(Animation source, int y, int row) {
    reset();
    this.row = y;
    col = 102;
    setSource(source);
  }

  void reset() {
    row = 0;
    col = 0;
    index = -1;
    offset = 0;
    source = null;
    direction = 0;
    remainder = 0;
    loopsLeft = 1;
    stopped = true;
  }

  void setSource(Animation source) {
    this.source = source;
    seek(-1, -1);
  }

  void seek(int index, int loops) {
    // Seeking the index that is already playing keeps its progress, while a stopped player always
    // restarts.
    if (!stopped && index == this.index) return;
    this.index = index;
    int frameCount = -1;
    int offset = 0;
    if (this.index >= 0) {
      if (this.index >= 0) {
        frameCount = source.frameCount(this.index);
      }
      while (offset > frameCount) offset -= frameCount;
      this.offset = offset;
      remainder = 0;
    }
    // loops 3 gives 2, so three passes play. loops 0 gives -1, which advance never decrements, so
    // playback repeats forever.
    loopsLeft = loops - 1;
    stopped = false;
  }

  void setDirection(int direction) {
    // Swaps codes 1 and 2, 4 and 5, and 6 and 7. Codes 0 and 3 pass through, and any other value
    // leaves direction unchanged.
    switch (direction) {
      case 0: {
        this.direction = 0;
        break;
      }
      case 1: {
        this.direction = 2;
        break;
      }
      case 2: {
        this.direction = 1;
        break;
      }
      case 3: {
        this.direction = 3;
        break;
      }
      case 4: {
        this.direction = 5;
        break;
      }
      case 5: {
        this.direction = 4;
        break;
      }
      case 6: {
        this.direction = 7;
        break;
      }
      case 7: {
        this.direction = 6;
      }
    }
  }

  private int frameDuration() {
    if (index >= 0) {
      return speed * source.frameTime(index, offset);
    }
    return 0;
  }

  boolean isFinished() {
    if (index < 0) {
      return true;
    }
    // A negative loop count never ends, so the player never reports finished.
    if (loopsLeft < 0) {
      return false;
    }
    return stopped;
  }

  void draw() {
    if (index < 0) return;
    source.draw(Game.graphics, index, offset, row, col, direction, 0, 0);
  }

  void advance(int delta) {
    if (stopped || index < 0) return;
    remainder += delta;
    // Spends whole frame durations and keeps the leftover. With speed 40 and frameTime 2 the
    // duration is 80, so a delta of 200 advances two frames and keeps 40.
    for (int duration = frameDuration(); remainder >= duration; duration = frameDuration()) {
      remainder -= duration;
      if (offset < source.frameCount(index) - 1) {
        ++offset;
      } else {
        // On the last pass the offset stays on the final frame.
        if (loopsLeft == 0) {
          stopped = true;
          return;
        }
        if (loopsLeft > 0) {
          --loopsLeft;
        }
        offset = 0;
      }
    }
  }

  static void onTick(int tick) {
  }

  public void run() {
  }

  protected static boolean isEnabled(int step) {
    return false;
  }

  static void initStatics() {
    for (int i = 0; i < maxCount; ++i) {
      int sh = i;
    }
    boolean enabled = Game.enabled;
  }

  static void clearStatics() {
    boolean enabled = Game.enabled;
  }
}
