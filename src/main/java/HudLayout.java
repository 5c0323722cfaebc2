/**
 * HUD sizes: hudTop sits an eighth of GameCanvas.areaHeight above areaBottom, and hudWidth is
 * areaTop plus that same eighth; height and scale are fixed numbers.
 */
interface HudLayout
{

    static final int hudHeight = initHudHeight();
    static final int hudWidth = initHudWidth();
    static final int hudTop = GameCanvas.areaBottom - GameCanvas.areaHeight / 8;
    

    static final int hudScale = initHudScale();


    static int initHudHeight() {
    return 228;
}

static int initHudWidth() {
    return GameCanvas.areaTop + GameCanvas.areaHeight / 8;
}

static int initHudScale()
{
    return 10240;
}

}
