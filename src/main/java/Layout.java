/**
 * Holds one constant, panelHeight, which initPanelHeight fixes at 120.
 */
interface Layout
{

    static final int panelHeight = initPanelHeight();


    static int initPanelHeight()
    {
        return 120;
    }
}
