/*
 * Runs whole races and single frames through Races to check driving, steering, off-road and wall
 * handling, collisions, lap counting, wear messages and finishing times. Each test begins with
 * Races.start, which clears the static race state and builds a new grid; most then set a car's
 * segment, position or speed by hand and step frames of 40 ms.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTest {

    @Test
    public void aRaceRunsFromTheGridToTheFinish() throws Exception {
        Races.start();
        RacerEntity player = Game.player;
        int topGear = 0;
        int bestPlace = player.place;
        // Stops at a result or after 600000 ms of race time, ten minutes, so a stuck race fails
        // instead of looping.
        while (Game.resultPlace < 0 && Game.raceTime < 600000) {
            // Races.drive holds a steering key whenever -roadX / 4 - heading is more than 30 from
            // zero.
            Races.drive();
            topGear = Math.max(topGear, RacerEntity.gear);
            bestPlace = Math.min(bestPlace, player.place);
            // carSlots must stay sorted by place after every frame.
            for (int i = 0; i < Game.carSlots.length; i++) {
                assertEquals(i, Game.carSlots[i].place);
            }
        }
        assertEquals(Game.lapCount, player.lap);
        assertFalse(Game.retired);
        assertTrue(topGear >= 4);
        // The player must have passed at least one car at some point.
        assertTrue(bestPlace < Game.carSlots.length - 1);
        assertEquals(player.place, Game.resultPlace);
        assertEquals(Game.raceTime, Game.finishTimes[player.slot]);
        int laps = 0;
        for (int i = 0; i < Game.lapCount; i++) {
            assertTrue(Game.lapTimes[i] > 0);
            laps += Game.lapTimes[i];
        }
        // Lap times add up to the race time, with none of it left between laps.
        assertEquals(Game.raceTime, laps);
        // the opponents race on to the line and get their own times
        for (int i = 0; i < 6000 && Game.carSlots[Game.carSlots.length - 1].active; i++) {
            Races.drive();
        }
        for (int i = 0; i < Game.carSlots.length; i++) {
            RacerEntity car = Game.carSlots[i];
            if (car != player) {
                assertFalse(car.active);
                assertTrue(Game.finishTimes[car.slot] > 0);
            }
            // the places follow the finishing times
            if (i > 0) {
                assertTrue(Game.finishTimes[Game.carSlots[i - 1].slot] <= Game.finishTimes[car.slot]);
            }
        }
    }

    @Test
    public void theCarDrivesOnByItselfAndBrakesOnTheKeys() throws Exception {
        Races.start();
        RacerEntity player = Game.player;
        // 100 frames with no key held, 4 s of race time.
        for (int i = 0; i < 100; i++) {
            Races.frame();
        }
        int speed = player.speed;
        assertTrue(speed > Races.kmh(60));
        // Each of these keys, held for two frames, must leave the car slower than before it.
        int[] brakes = { 2, 5, 13, 15 };
        for (int k = 0; k < brakes.length; k++) {
            Races.frame(brakes[k]);
            Races.frame(brakes[k]);
            assertTrue(player.speed < speed);
            speed = player.speed;
        }
        Races.frame();
        Races.frame();
        assertTrue(player.speed > speed);
    }

    @Test
    public void curvesPushTheCarOutwardAndTheSteeringKeysTurnIt() throws Exception {
        Races.start();
        RacerEntity player = Game.player;
        player.trackSeg = 8;
        player.speed = Races.kmh(120);
        int x = player.roadX;
        for (int i = 0; i < 60; i++) {
            Races.frame();
        }
        // segment 8 bends left: the car drifts to the right
        assertTrue(player.heading > 0);
        // A positive heading and a growing roadX both point right.
        assertTrue(player.roadX > x);
        int heading = player.heading;
        for (int i = 0; i < 10; i++) {
            // Key 3 turns the heading down, toward the left, and key 4 below turns it back up.
            Races.frame(3);
        }
        assertTrue(player.heading < heading);
        heading = player.heading;
        for (int i = 0; i < 5; i++) {
            Races.frame(4);
        }
        assertTrue(player.heading > heading);
    }

    @Test
    public void offTheRoadTheCarSlowsAndAWallThrowsItBack() throws Exception {
        Races.start();
        RacerEntity player = Game.player;
        // off the road's right edge, where segment 12 has no wall
        player.trackSeg = 12;
        player.roadX = Game.roadHalfWidth + 200;
        player.speed = Races.kmh(180);
        for (int i = 0; i < 40; i++) {
            Races.frame();
        }
        // Forty frames, 1.6 s, off the road cost more than 30 km/h.
        assertTrue(player.speed < Races.kmh(150));
        // segment 1 has walls on both edges
        Races.start();
        player = Game.player;
        player.trackSeg = 1;
        // Starts 90 inside the left edge, headed hard left into the wall.
        player.roadX = -Game.roadHalfWidth + 90;
        player.heading = player.bodyAngle = -Config.maxLateral;
        player.speed = Races.kmh(150);
        for (int i = 0; i < 5; i++) {
            Races.frame();
        }
        // The car's body, bodySizes[5] out from its centre, ends inside the road edge, its heading
        // mostly turned back and its speed cut.
        assertTrue(player.roadX - player.bodySizes[5] >= -Game.roadHalfWidth);
        assertTrue(player.heading > -Config.maxLateral / 8);
        assertTrue(player.speed < Races.kmh(125));
    }

    @Test
    public void carsThatTouchArePushedApart() throws Exception {
        Races.start();
        RacerEntity player = Game.player;
        RacerEntity car = Game.carSlots[8];
        // from behind: the player is slowed and pushed back, the car ahead pushed on
        player.trackSeg = car.trackSeg;
        // 100 behind the slower car and in line with it, so they touch on the first frame.
        player.roadZ = car.roadZ - 100;
        player.roadX = car.roadX;
        player.speed = Races.kmh(150);
        car.speed = Races.kmh(40);
        Races.frame();
        // distanceTo counts how far the receiver is ahead, so the gap must have grown past 100.
        assertTrue(car.distanceTo(player) > 100);
        assertTrue(player.speed < Races.kmh(125));
        assertTrue(car.speed > Races.kmh(40));
        // side by side: pushed to either side
        Races.start();
        player = Game.player;
        car = Game.carSlots[8];
        player.trackSeg = car.trackSeg;
        player.roadZ = car.roadZ;
        player.roadX = car.roadX - 100;
        int gap = car.roadX - player.roadX;
        Races.frame();
        assertTrue(car.roadX - player.roadX > gap);
    }

    @Test
    public void lapsCountFromTheFirstCrossingAfterTheStart() throws Exception {
        Races.start();
        RacerEntity player = Game.player;
        // At 150 km/h from roadZ 1000 in the last segment, two frames carry the car over the line
        // into segment 0.
        player.trackSeg = Game.segmentCount - 1;
        player.roadZ = 1000;
        player.speed = Races.kmh(150);
        Races.frame();
        Races.frame();
        assertEquals(0, player.trackSeg);
        // The lap count stays 0 here; laps count from this crossing on.
        assertEquals(0, player.lap);
        // past the line, it is ahead of the cars still on the grid
        assertEquals(0, player.place);
        // Back before the line for the next crossing, which completes the first lap.
        player.trackSeg = Game.segmentCount - 1;
        player.roadZ = 1000;
        Races.frame();
        Races.frame();
        assertEquals(1, player.lap);
        // the first lap, ended in the lead
        assertEquals("GOOD LAP", Game.message);
        assertEquals(0, Game.events);
        // the second, slower than the first
        for (int i = 0; i < 5; i++) {
            Races.frame();
        }
        player.trackSeg = Game.segmentCount - 1;
        player.roadZ = 1000;
        Races.frame();
        Races.frame();
        assertEquals(2, player.lap);
        assertTrue(Game.lapTimes[1] > Game.lapTimes[0]);
        assertEquals("SLOW LAP", Game.message);
    }

    @Test
    public void wornTyresAndEngineAreToldOnceAndNotOnTheLastLap() throws Exception {
        Races.start();
        RacerEntity player = Game.player;
        Game.message = null;
        // Just under the warning level, so one frame brings the message.
        player.tyreLife = Config.lowTyreWarn - 1;
        Races.frame();
        assertEquals("TYRES WORN", Game.message);
        assertTrue(Engine.timers[0] > 0);
        Game.message = null;
        // The warning flag keeps the next frame from repeating it; Races.reset clears that flag.
        Races.frame();
        assertNull(Game.message);
        player.engineLife = Config.lowEngineWarn - 1;
        Races.frame();
        assertEquals("ENGINE WORN", Game.message);

        Races.start();
        player = Game.player;
        Game.message = null;
        // On the last lap neither warning is given, even with both below their levels.
        player.lap = Game.lapCount - 1;
        player.tyreLife = Config.lowTyreWarn - 1;
        player.engineLife = Config.lowEngineWarn - 1;
        Races.frame();
        assertNull(Game.message);
    }

    @Test
    public void finishersGetTheirTimeAndARetirementEstimatesTheRest() throws Exception {
        Races.start();
        RacerEntity first = Game.carSlots[0];
        first.lap = Game.lapCount;
        Game.raceTime = 90000;
        Races.frame();
        // The finishing time includes this frame's 40 ms: 90000 + 40 = 90040.
        assertEquals(90000 + Races.frameTime, Game.finishTimes[first.slot]);
        assertFalse(first.active);

        // No tyre life and no speed: the player must retire within two frames.
        Game.player.tyreLife = 0;
        Game.player.speed = 0;
        Game.player.targetSpeed = 0;
        Races.frame();
        Races.frame();
        assertTrue(Game.retired);
        assertEquals(Game.player.place, Game.resultPlace);
        // Slot 0 is the finisher; every other opponent still running must get an estimated time
        // beyond the current race time and stop.
        for (int i = 1; i < Game.carSlots.length; i++) {
            RacerEntity car = Game.carSlots[i];
            if (car != Game.player && car != first) {
                assertFalse(car.active);
                assertTrue(Game.finishTimes[car.slot] > Game.raceTime);
            }
        }
    }
}
