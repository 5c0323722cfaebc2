/**
 * Starts a race as GameManager.init does, and runs it frame by frame as the loop does.
 */
final class Races {

    static final int frameTime = 40;

    /**
     * The state a race leaves behind, back to the program's start.
     */
    static void reset() {
        Game.raceTime = 0;
        Game.resultPlace = -1;
        Game.retired = false;
        Game.tyreWarned = false;
        Game.engineWarned = false;
        Game.events = 0;
        Game.inCarView = false;
        Game.cameraAngle = 0;
        Game.teamMode = false;
        Game.gridOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    }

    static void start() {
        reset();
        Game.setup();
    }

    /**
     * One frame with these keys held.
     */
    static void frame(int... keys) throws Exception {
        for (int key : keys) {
            Engine.setKey(key, true);
        }
        Engine.nextFrame(frameTime);
        for (int key : keys) {
            Engine.setKey(key, false);
        }
        Game.update(frameTime);
    }

    /**
     * One frame of a driver who steers for the middle of the road.
     */
    static void drive() throws Exception {
        int want = -Game.player.roadX / 4 - Game.player.heading;
        if (want < -30) {
            frame(3);
        } else if (want > 30) {
            frame(4);
        } else {
            frame();
        }
    }

    static int kmh(int kmh) {
        return (kmh << 12) * 10 / 36;
    }
}
