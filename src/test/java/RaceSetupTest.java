/*
 * Checks the starting grid Game.setup builds for a solo and a team race, and the track tables it
 * reads from the data pack.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RaceSetupTest {

    @Test
    public void theSoloGridPutsThePlayerAtTheBackOneRowApart() {
        Races.start();
        RacerEntity[] grid = Game.carSlots;
        assertSame(Game.player, grid[grid.length - 1]);
        for (int i = 0; i < grid.length; i++) {
            assertEquals(i, grid[i].place);
            if (i > 0) {
                assertNotSame(grid[i - 1], grid[i]);
                // 2048 is one grid row; distanceTo is positive when the car it is called on is
                // ahead of the one passed in.
                assertEquals(2048, grid[i - 1].distanceTo(grid[i]));
            }
        }
        assertEquals(Game.names[Game.playerSlot], Game.player.name);
        // either side of the line, the shorter way round
        grid[0].setup(0, 1, 0, 0, 0);
        // With 60 segments this is segment 59, two segments behind segment 1 across the line.
        grid[1].setup(0, Game.segmentCount - 1, 0, 0, 0);
        assertEquals(2048, grid[0].distanceTo(grid[1]));
        assertEquals(-2048, grid[1].distanceTo(grid[0]));
    }

    @Test
    public void theTeamGridSetsUpTheMateAndPutsThePlayerInItsSlot() {
        // reset alone, not start, since the team fields must be set before setup runs.
        Races.reset();
        Game.teamMode = true;
        Game.teamGridSlot = 3;
        Game.saveSlots[0] = 0;
        Game.setup();
        RacerEntity[] grid = Game.carSlots;
        assertSame(Game.player, grid[3]);
        assertEquals(3, Game.player.place);
        // the car that stood in the player's slot goes to the back
        assertSame(Game.allRacers[4], grid[grid.length - 1]);
        assertEquals(grid.length - 1, grid[grid.length - 1].place);
        // From slot 3 to slot 9 is six rows of 2048.
        assertEquals(2048 * 6, Game.player.distanceTo(grid[grid.length - 1]));
        // the mate is never the player's own pick
        RacerEntity mate = grid[0];
        assertEquals(1, mate.slot);
        assertEquals(Game.names[1], mate.name);
        assertEquals(Config.mateStats[13 + 11], mate.baseSpeed);
        assertEquals(Config.mateStats[13 + 10], mate.hardPace);
        assertSame(Game.teamSetup, Game.carSetup);
        // Races.reset restores teamMode but not teamGridSlot, so both go back to the solo values
        // here for later tests.
        Game.teamMode = false;
        Game.teamGridSlot = 0;
    }

    @Test
    public void theTrackReadsLimitsAndWallsFromTheDataPack() {
        Races.start();
        assertEquals(60, Game.segmentCount);
        assertEquals(Integer.MAX_VALUE, Game.lineTable[0][1]);
        // Speeds are in the kmh fixed-point units: (150 << 12) * 10 / 36 = 170666.
        assertEquals(Races.kmh(150), Game.lineTable[23][1]);
        assertEquals(3, Game.wallFlags[0]);
        assertEquals(560, Game.wallOffsets[28][1]);
        assertEquals(-50, Game.segmentY[18]);
    }
}
