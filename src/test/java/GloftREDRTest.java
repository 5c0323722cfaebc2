/*
 * Boots the MIDlet headless and checks through static Game fields that the loop runs, freezes on
 * pause, resumes the same race and stops on destroy.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GloftREDRTest {

    private static void waitForFrames(int frames) throws InterruptedException {
        int start = Game.frameCounter;
        for (int i = 0; i < 200 && Game.frameCounter < start + frames; i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void theHostStartsTheRaceLoopAndPauseFreezesIt() throws Exception {
        // With the system class loader, the test reads the same static Game fields that the loop
        // updates.
        org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "GloftREDR" });
        waitForFrames(10);
        assertTrue(Game.frameCounter >= 10);
        assertTrue(Game.player.speed > 0);

        GloftREDR.instance.pauseApp();
        // Lets a frame already under way finish, since the loop checks its thread only between
        // frames.
        Thread.sleep(200);
        int frames = Game.frameCounter;
        int time = Game.raceTime;
        RacerEntity player = Game.player;
        Thread.sleep(400);
        assertEquals(frames, Game.frameCounter);

        GloftREDR.instance.startApp();
        waitForFrames(5);
        assertSame(player, Game.player);
        // The new loop times dt from its own start, so the pause adds nothing to raceTime.
        assertTrue(Game.raceTime > time);
        assertTrue(Game.raceTime < time + 2000);

        GloftREDR.instance.destroyApp(true);
        Thread.sleep(200);
        frames = Game.frameCounter;
        Thread.sleep(300);
        assertEquals(frames, Game.frameCounter);
    }
}
