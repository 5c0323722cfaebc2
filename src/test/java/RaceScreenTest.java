/*
 * Checks where a race frame puts cars on screen and how the road and camera follow the track and
 * the fire key, each test starting a new race through Races.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceScreenTest {

    /**
     * Counts the car's segment from the first visible one round the ring; adding segmentCount
     * keeps the remainder non-negative, e.g. segment 2 with 58 first visible gives (2 - 58 + 60) %
     * 60 = 4.
     */
    private static int slotOf(RacerEntity car) {
        return (car.trackSeg - Game.firstVisible[0] + Game.segmentCount) % Game.segmentCount;
    }

    @Test
    public void theCameraDrawsThePlayerAheadOfItAndTheCarsFartherOnSmaller() throws Exception {
        Races.start();
        Races.frame();
        RacerEntity player = Game.player;
        assertTrue(player.isVisible(slotOf(player)));
        assertEquals(Config.screenCenterX, player.drawX, 2);
        assertTrue(player.drawY > Game.horizonY && player.drawY <= Game.screenHeight);
        int y = player.drawY;
        int scale = Engine.fixedOne;
        // Walks forward from the car just ahead of the player through the next two, each drawn
        // higher and smaller than the one before; the scale check starts from Engine.fixedOne.
        for (int place = Game.carSlots.length - 2; place >= Game.carSlots.length - 4; place--) {
            RacerEntity car = Game.carSlots[place];
            assertTrue(car.isVisible(slotOf(car)));
            assertTrue(car.drawY < y);
            assertTrue(car.drawScale < scale);
            y = car.drawY;
            scale = car.drawScale;
        }
        // off to the side and turned away, the player's car still stands before the camera
        player.roadX = -Game.roadHalfWidth - Game.runOff;
        player.heading = player.bodyAngle = Game.cameraAngle = -Config.maxLateral;
        Races.frame();
        assertTrue(player.isVisible(slotOf(player)));
        assertEquals(Config.screenCenterX, player.drawX, 2);
    }

    @Test
    public void theRoadBendsTheWayTheTrackTurns() throws Exception {
        Races.start();
        Game.player.trackSeg = 6;
        Races.frame();
        // segments 8 to 13 bend left: the road ahead swings to the left
        assertTrue(Game.slotX[8] < Game.slotX[2] - 200);
        Game.player.trackSeg = 20;
        Races.frame();
        // segments 22 to 27 bend right
        assertTrue(Game.slotX[8] > Game.slotX[2] + 200);
    }

    @Test
    public void fireSwitchesToTheInCarViewAndBack() throws Exception {
        Races.start();
        Races.frame();
        Races.frame(6);
        assertTrue(Game.inCarView);
        assertEquals(Config.viewAlt, Game.cameraBack);
        Races.frame(6);
        assertFalse(Game.inCarView);
        assertEquals(Config.viewNormal, Game.cameraBack);
        // held down, it switches only once
        Engine.setKey(6, true);
        Races.frame();
        Races.frame();
        Engine.setKey(6, false);
        assertTrue(Game.inCarView);
        // in the car, the camera stands where the car is
        assertFalse(Game.player.isVisible(slotOf(Game.player)));
        assertEquals(Game.player.bodyAngle, Game.cameraAngle);
        // Races.reset clears inCarView but not cameraBack, so this press puts the camera back to
        // viewNormal for the tests that follow.
        Races.frame(6);
    }
}
