import javax.microedition.lcdui.Graphics;

/**
 * The race: the track from the data pack /2, the racers on their grid, the update that runs each
 * frame, and the drawing of the road, the cars and the HUD. The road is drawn as plain polygons,
 * standing in for the renderer's.
 */
final class Game {

    static final int screenHeight = Sprite.screenHeight;

    // segments drawn ahead of the camera, and the camera's height over the road
    private static final int visibleSegments = 12;
    private static final int cameraHeight = 384;
    // the road is drawn at half its depth, so that the opponents, which RacerEntity scales by the
    // square of their distance, stay near the road's size for longer
    private static final int depthShift = 1;
    private static final int nearZ = 16;
    private static final int wallHeight = 120;

    private static final int[] eventBits = { RacerEntity.k_event_broke, RacerEntity.k_event_broke_eng,
            RacerEntity.k_event_check1, RacerEntity.k_event_final, RacerEntity.k_event_wrong_way };
    private static final String[] eventTexts = { "TYRES WORN", "ENGINE WORN", "GOOD LAP", "SLOW LAP",
            "WRONG WAY" };

    /**
     * Placeholder art for TextMetrics: per anim its frame count, then each frame's width, height
     * and lean. The player's car has one anim of 22 frames, two for each tilt from -5 to 5.
     */
    private static final byte[] carFrames = { 22,
            45, 20, -15, 45, 19, -15, 44, 20, -12, 44, 19, -12, 43, 20, -9, 43, 19, -9,
            42, 20, -6, 42, 19, -6, 41, 20, -3, 41, 19, -3, 40, 20, 0, 40, 19, 0,
            41, 20, 3, 41, 19, 3, 42, 20, 6, 42, 19, 6, 43, 20, 9, 43, 19, 9,
            44, 20, 12, 44, 19, 12, 45, 20, 15, 45, 19, 15 };
    /**
     * The hit marker: anims 4 and 5, for a hit on the left and on the right.
     */
    private static final byte[] markFrames = { 0, 0, 0, 0,
            3, 12, 12, -8, 16, 16, -8, 20, 20, -8,
            3, 12, 12, 8, 16, 16, 8, 20, 20, 8 };
    /**
     * The opponents' placeholder sprite: per anim its frames' width and height, in fixed point.
     */
    static final int[][][] frameSizes = new int[8][][];

    // the track
    static int segmentCount;
    static int raceType;
    static int lapCount;
    static int roadHalfWidth;
    static int runOff;
    static int offRoadSeg;
    static int offRoadSide;
    static int[] surfaceTable;
    static int[] segmentX;
    static int[] segmentY;
    static byte[] surfaceTypes;
    static byte[] innerWidth;
    static byte[] innerGrip;
    static byte[] outerGrip;
    static int[][] lineTable;
    static byte[] wallFlags;
    static int[][] wallOffsets;

    // the racers and the grid
    static RacerEntity player;
    static RacerEntity[] allRacers;
    static String[] names;
    static RacerEntity[] carSlots;
    static int[] gridOrder = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    static int playerSlot;
    static int gridCols;
    static boolean teamMode;
    static int[] soloSetup = { 1, 1, 0 };
    static int[] teamSetup = { 1, 1, 1 };
    static int[] carSetup;
    static byte[] saveSlots = { 0 };
    static int teamGridSlot;
    static int playerTeam;
    static int labelOffset;
    static int soloLevel = 2;
    static int teamLevel = 2;
    static int hardMode;
    static int handlingMode = 1;
    static int controlMode;
    static boolean drawn;
    static boolean needsReset;
    static Sprite[] sprites = new Sprite[6];
    static Sprite numberFont;

    // each frame
    static int raceTime;
    static int frameCounter;
    static int playerPlace;
    static int events;
    static int wrongWayCount;
    static int drawFlags;
    static boolean tyreWarned;
    static boolean engineWarned;
    static boolean retired;
    static int[] finishTimes;
    static int[] firstVisible = new int[1];
    static int[] lapTimes;
    static int[] slotCounts = new int[visibleSegments];
    static RacerEntity[][] slotCars = new RacerEntity[visibleSegments][];
    static int resultPlace = -1;
    static String message;

    // the camera, and its slots: one for each visible segment, and the end of the last
    static int cameraAngle;
    static int prevCameraAngle;
    static int accumX;
    static int accumY;
    static int scrollSpeed = Engine.fixedOne;
    // true in the in-car view
    static boolean inCarView;
    // 61 draws the player's car in either view; the race is 0
    static int screenState;
    static int cameraBack = Config.viewNormal;
    static int focalLength = 200;
    static int offsetX = 284;
    static int startOffset = 670;
    static int bottomY = screenHeight;
    static int horizonY = 96;
    static int[] slotZ = new int[visibleSegments + 1];
    static int[] slotX = new int[visibleSegments + 1];
    static int[] slotY = new int[visibleSegments + 1];
    static int[] slotDz = new int[visibleSegments + 1];
    static int[] slotDx = new int[visibleSegments + 1];
    static int[] slotDy = new int[visibleSegments + 1];

    private static int readPos;

    /**
     * Sets up the race: the track, the racers and their cars, the grid.
     */
    static void setup() {
        Engine.loadData("/2");
        readTrack();
        int count = Config.aiStats.length / 9;
        allRacers = new RacerEntity[count];
        names = new String[count];
        finishTimes = new int[count];
        for (int i = 0; i < count; i++) {
            allRacers[i] = new RacerEntity(RacerEntity.k_kind_racer);
            allRacers[i].slot = i;
            names[i] = String.valueOf(Config.aiStats[i * 9]);
        }
        player = new RacerEntity(RacerEntity.k_kind_player);
        player.name = names[playerSlot];
        int sprite = Config.teamData[player.team * 4];
        loadRacerSprite(sprite, player);
        RacerEntity.carSprite = sprites[sprite];
        RacerEntity.marks = new Sprite();
        RacerEntity.marks.loadImage(markFrames, markFrames.length);
        numberFont = new Sprite();
        for (int anim = 0; anim < frameSizes.length; anim++) {
            int w = 48 + (anim >> 1) * 4;
            frameSizes[anim] = new int[][] { { w << 12, 24 << 12 }, { w << 12, 23 << 12 } };
        }
        for (int i = 0; i < count; i++) {
            allRacers[i].initAi(i);
        }
        carSlots = new RacerEntity[gridOrder.length];
        for (int c = 0; c < visibleSegments; c++) {
            slotCars[c] = new RacerEntity[carSlots.length];
        }
        RacerEntity.clearMark();
        RacerEntity.arrangeGrid();
        Engine.releaseCache();
        lapTimes = new int[lapCount];
        updateCamera();
    }

    private static void readTrack() {
        readPos = 0;
        segmentCount = readInt();
        raceType = readInt();
        lapCount = readInt();
        roadHalfWidth = readInt();
        runOff = readInt();
        offRoadSeg = readInt();
        offRoadSide = readInt();
        surfaceTable = new int[readInt() * 4];
        for (int i = 0; i < surfaceTable.length; i++) {
            surfaceTable[i] = readInt();
        }
        int n = segmentCount;
        segmentX = new int[n];
        segmentY = new int[n];
        surfaceTypes = new byte[n];
        innerWidth = new byte[n];
        innerGrip = new byte[n];
        outerGrip = new byte[n];
        lineTable = new int[n][];
        wallFlags = new byte[n];
        wallOffsets = new int[n][];
        for (int s = 0; s < n; s++) {
            segmentX[s] = readInt();
            segmentY[s] = readInt();
            surfaceTypes[s] = (byte) readInt();
            innerWidth[s] = (byte) readInt();
            innerGrip[s] = (byte) readInt();
            outerGrip[s] = (byte) readInt();
            int line = readInt();
            int limit = readInt();
            lineTable[s] = new int[] { line, limit == 0 ? Integer.MAX_VALUE : (limit << 12) * 10 / 36 };
            wallFlags[s] = (byte) readInt();
            wallOffsets[s] = new int[] { readInt(), readInt() };
        }
    }

    /**
     * The next whole number in the data pack, passing over lines that start with '#'.
     */
    private static int readInt() {
        byte[] data = Engine.data;
        while (data[readPos] != '-' && (data[readPos] < '0' || data[readPos] > '9')) {
            if (data[readPos] == '#') {
                while (data[readPos] != '\n') {
                    readPos++;
                }
            }
            readPos++;
        }
        boolean negative = data[readPos] == '-';
        if (negative) {
            readPos++;
        }
        int value = 0;
        while (readPos < data.length && data[readPos] >= '0' && data[readPos] <= '9') {
            value = value * 10 + data[readPos++] - '0';
        }
        return negative ? -value : value;
    }

    /**
     * Loads the car's placeholder sprite, once, and gives the racer the car's data.
     */
    static void loadRacerSprite(int spriteIdx, RacerEntity racer) {
        if (sprites[spriteIdx] == null) {
            sprites[spriteIdx] = new Sprite();
            sprites[spriteIdx].loadImage(carFrames, carFrames.length);
        }
        racer.bodySizes = Config.bodySizes;
        racer.accelForce = Config.accelForce;
        racer.brakeForce = Config.brakeForce;
        racer.steerForce = Config.steerForce;
        racer.maxSpeed = Config.maxSpeed;
        racer.gearSpeeds = Config.gearSpeeds;
    }

    /**
     * One frame of the race.
     */
    static void update(int dt) throws Exception {
        raceTime += dt;
        frameCounter++;
        if (player.lap >= 0 && player.lap < lapCount) {
            lapTimes[player.lap] += dt;
        }
        for (int i = 0; i < carSlots.length; i++) {
            carSlots[i].tick(dt);
        }
        for (int i = 1; i < carSlots.length; i++) {
            // a car that is done racing keeps its place: none moves up past it
            for (int j = i; j > 0 && carSlots[j - 1].active && carSlots[j].distanceTo(carSlots[j - 1]) > 0; j--) {
                RacerEntity car = carSlots[j];
                carSlots[j] = carSlots[j - 1];
                carSlots[j - 1] = car;
            }
        }
        for (int i = 0; i < carSlots.length; i++) {
            carSlots[i].place = i;
        }
        playerPlace = player.place;
        for (int i = 0; i < eventBits.length; i++) {
            if ((events & eventBits[i]) != 0) {
                message = eventTexts[i];
                Engine.timers[0] = 2000;
            }
        }
        events = 0;
        if (resultPlace < 0 && (player.lap >= lapCount || retired)) {
            resultPlace = player.place;
            finishTimes[player.slot] = raceTime;
        }
        updateCamera();
    }

    static void setInCarView(boolean inCarView) {
        Game.inCarView = inCarView;
    }

    /**
     * a moved toward b by at most step.
     */
    static int approach(int a, int b, int step) {
        if (a < b) {
            return a + step < b ? a + step : b;
        }
        return a - step > b ? a - step : b;
    }

    /**
     * Places the camera cameraBack units behind the player, in the drawn depth, looking along cameraAngle;
     * fills the camera slots and the queues of the cars in each visible segment.
     */
    private static void updateCamera() {
        RacerEntity p = player;
        int back = 0;
        for (int rest = (cameraBack << depthShift) - p.roadZ; rest > 0; rest -= 1024) {
            back++;
        }
        int first = (p.trackSeg - back + segmentCount) % segmentCount;
        firstVisible[0] = first;
        // the road's direction and position at each slot, direction 0 at the player's point
        int[] dir = new int[visibleSegments + 1];
        int[] x = new int[visibleSegments + 1];
        int[] z = new int[visibleSegments + 1];
        int[] y = new int[visibleSegments + 1];
        dir[back] = segmentX[p.trackSeg] * p.roadZ / 1024;
        for (int s = back - 1; s >= 0; s--) {
            int seg = (first + s) % segmentCount;
            dir[s] = dir[s + 1] + segmentX[seg];
            x[s] = x[s + 1] - (Engine.sin(dir[s]) >> 2);
            z[s] = z[s + 1] - (Engine.cos(dir[s]) >> 2 + depthShift);
            y[s] = y[s + 1] - segmentY[seg];
        }
        for (int s = back + 1; s <= visibleSegments; s++) {
            int seg = (first + s - 1) % segmentCount;
            dir[s] = dir[s - 1] - segmentX[seg];
            x[s] = x[s - 1] + (Engine.sin(dir[s - 1]) >> 2);
            z[s] = z[s - 1] + (Engine.cos(dir[s - 1]) >> 2 + depthShift);
            y[s] = y[s - 1] + segmentY[seg];
        }
        int c = cameraAngle;
        int sinC = Engine.sin(c);
        int cosC = Engine.cos(c);
        // across the road, as isVisible adds a car's roadX: the camera slides with the player
        int camX = Engine.fromFixed(Engine.sin(dir[back]) * p.roadZ - cameraBack * sinC);
        int camZ = Engine.fromFixed((Engine.cos(dir[back]) >> depthShift) * p.roadZ - cameraBack * cosC);
        int camY = segmentY[p.trackSeg] * p.roadZ / 1024 + cameraHeight;
        for (int s = 0; s <= visibleSegments; s++) {
            int dx = x[s] - camX;
            int dz = z[s] - camZ;
            slotX[s] = Engine.fromFixed(dx * cosC - dz * sinC) - p.roadX;
            slotZ[s] = Engine.fromFixed(dx * sinC + dz * cosC);
            slotY[s] = y[s] - camY;
            int across = Engine.sin(dir[s]);
            int ahead = Engine.cos(dir[s]) >> depthShift;
            slotDx[s] = Engine.fromFixed(across * cosC - ahead * sinC);
            slotDz[s] = Engine.fromFixed(across * sinC + ahead * cosC);
            slotDy[s] = segmentY[(first + s) % segmentCount] * 4;
        }
        for (int s = 0; s < visibleSegments; s++) {
            slotCounts[s] = 0;
        }
        for (int i = 0; i < carSlots.length; i++) {
            RacerEntity car = carSlots[i];
            int s = (car.trackSeg - first + segmentCount) % segmentCount;
            if (s < visibleSegments) {
                // far to near within the segment
                int k = slotCounts[s]++;
                for (; k > 0 && slotCars[s][k - 1].roadZ < car.roadZ; k--) {
                    slotCars[s][k] = slotCars[s][k - 1];
                }
                slotCars[s][k] = car;
            }
        }
    }

    static void draw() {
        Graphics g = Engine.graphics;
        g.setColor(0x6090E0);
        g.fillRect(0, 0, Sprite.screenWidth, horizonY);
        g.setColor(0x287828);
        g.fillRect(0, horizonY, Sprite.screenWidth, screenHeight - horizonY);
        for (int s = visibleSegments - 1; s >= 0; s--) {
            int seg = (firstVisible[0] + s) % segmentCount;
            int type = surfaceTypes[seg] * 4;
            int edge = roadHalfWidth + runOff;
            drawQuad(g, s, -edge, 0, edge, 0, surfaceTable[type + 1]);
            // every other segment a shade lighter, so that the road is seen to move
            int road = (seg & 1) == 0 ? surfaceTable[type] : surfaceTable[type] + 0x0C0C0C;
            drawQuad(g, s, -roadHalfWidth, 0, roadHalfWidth, 0, road);
            int walls = wallFlags[seg];
            if ((walls & 1) != 0) {
                drawQuad(g, s, -roadHalfWidth, 0, -roadHalfWidth, wallHeight, surfaceTable[type + 3]);
            }
            if ((walls & 2) != 0) {
                drawQuad(g, s, roadHalfWidth, 0, roadHalfWidth, wallHeight, surfaceTable[type + 3]);
            }
            if ((walls & 4) != 0) {
                drawQuad(g, s, wallOffsets[seg][0], 0, wallOffsets[seg][0], wallHeight, surfaceTable[type + 3]);
            }
            if ((walls & 8) != 0) {
                drawQuad(g, s, wallOffsets[seg][1], 0, wallOffsets[seg][1], wallHeight, surfaceTable[type + 3]);
            }
        }
        try {
            for (int s = visibleSegments - 1; s >= 0; s--) {
                for (int k = 0; k < slotCounts[s]; k++) {
                    RacerEntity car = slotCars[s][k];
                    if (car.isVisible(s)) {
                        g.setColor(0xE02020);
                        car.drawEntity();
                        if (car != player) {
                            car.drawRank();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawHud();
    }

    /**
     * Fills the part of slot s's segment between the two edges (x, height) on its left and right,
     * clipped at the camera's near plane.
     */
    private static void drawQuad(Graphics g, int s, int x1, int h1, int x2, int h2, int color) {
        int z0 = slotZ[s];
        int z1 = slotZ[s + 1];
        if (z1 <= nearZ) {
            return;
        }
        int nearX = slotX[s];
        int nearY = slotY[s];
        if (z0 < nearZ) {
            int t = Engine.fixedDiv(nearZ - z0, z1 - z0);
            nearX += Engine.fixedMul(slotX[s + 1] - nearX, t);
            nearY += Engine.fixedMul(slotY[s + 1] - nearY, t);
            z0 = nearZ;
        }
        int f = focalLength;
        int mid = Config.screenCenterX;
        int nearLeftX = mid + (nearX + x1) * f / z0;
        int nearLeftY = horizonY - (nearY + h1) * f / z0;
        int nearRightX = mid + (nearX + x2) * f / z0;
        int nearRightY = horizonY - (nearY + h2) * f / z0;
        int farRightX = mid + (slotX[s + 1] + x2) * f / z1;
        int farRightY = horizonY - (slotY[s + 1] + h2) * f / z1;
        int farLeftX = mid + (slotX[s + 1] + x1) * f / z1;
        int farLeftY = horizonY - (slotY[s + 1] + h1) * f / z1;
        g.setColor(color);
        g.fillTriangle(nearLeftX, nearLeftY, nearRightX, nearRightY, farRightX, farRightY);
        g.fillTriangle(nearLeftX, nearLeftY, farRightX, farRightY, farLeftX, farLeftY);
    }

    private static void drawHud() {
        int lap = player.lap < lapCount ? player.lap + 1 : lapCount;
        drawText(numberFont, "LAP " + lap + "/" + lapCount, 1, 4, 4, Graphics.TOP | Graphics.LEFT);
        int place = resultPlace >= 0 ? resultPlace : player.place;
        drawText(numberFont, "POS " + (place + 1) + "/" + carSlots.length, 1, Sprite.screenWidth - 4, 4,
                Graphics.TOP | Graphics.RIGHT);
        drawText(numberFont, ((player.speed * 36 / 10) >> 12) + " KM/H  GEAR " + RacerEntity.gear, 1,
                Sprite.screenWidth - 4, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
        if (Engine.timers[0] > 0) {
            drawText(numberFont, message, 3, Sprite.screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
        }
        if (resultPlace >= 0) {
            int ms = finishTimes[player.slot];
            String time = ms / 60000 + ":" + ms / 10000 % 6 + ms / 1000 % 10 + "." + ms / 100 % 10
                    + ms / 10 % 10;
            String end = player.lap >= lapCount ? "FINISHED  POS " : "RETIRED  POS ";
            drawText(numberFont, end + (resultPlace + 1) + "  " + time, 2, Sprite.screenWidth / 2, 70,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static void drawText(Sprite font, String text, int palette, int x, int y, int anchor) {
        Engine.graphics.setColor(Config.palette[palette]);
        font.showText(text, Sprite.screenWidth, 0);
        font.draw(Engine.graphics, x, y, anchor);
    }

    static void drawNumber(Sprite font, int palette, int n, int x, int y) {
        drawNumberFlags(font, palette, n, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    static void drawNumberFlags(Sprite font, int palette, int n, int x, int y, int anchor) {
        drawText(font, String.valueOf(n), palette, x, y, anchor);
    }

    /**
     * The opponents' placeholder sprite: a blank box of the anim's frame, scaled. A blank box
     * looks the same flipped.
     */
    static void drawAnimatedFrame(int anim, int scale, int x, int y, int flip) {
        int[] size = frameSizes[anim][frameCounter & 1];
        int w = Engine.fromFixed(Engine.fixedMul(size[0], scale));
        int h = Engine.fromFixed(Engine.fixedMul(size[1], scale));
        Graphics g = Engine.graphics;
        g.setColor(0x2040E0 + anim * 0x180000);
        g.fillRect(x - w / 2, y - h, w, h);
        g.setColor(0x202020);
        g.drawRect(x - w / 2, y - h, w, h);
    }
}
