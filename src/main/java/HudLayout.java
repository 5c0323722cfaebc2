interface HudLayout
{

    static final int hudHeight = initHudHeight();
    static final int hudWidth = initHudWidth();
    /**
     * hudTop sits one eighth of the area height above areaBottom; an area 240 high puts it 30
     * above the bottom.
     */
    static final int hudTop = GameCanvas.areaBottom - GameCanvas.areaHeight / 8;
    

    static final int hudScale = initHudScale();


    static int initHudHeight() {
    return 228;
}

static int initHudWidth() {
    int[] bgPal = { 65280, 16773120, 16759296, 16740864, 16711680 };
    int[][] dualClouds = { { 28, 1, 6, 3 }, { 28, 16, 6, 3 }, { 4, 1, 6, 3 }, { 4, 16, 6, 3 } };
    int[][] cloudsInfo = { { 11, 1, 4, 2 }, { 11, 17, 4, 2 }, { 27, 1, 4, 2 }, { 27, 17, 4, 2 } };
    // Only this sum is returned: areaTop plus one eighth of areaHeight.
    return GameCanvas.areaTop + GameCanvas.areaHeight / 8;
}

static int initHudScale()
{
    return 10240;
}

}
