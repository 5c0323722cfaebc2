/**
 * Holds one constant, listHeight, which initListHeight fixes at 160.
 */
interface Offsets
{

    static final int listHeight = initListHeight();

    static int initListHeight()
    {
        return 160;
    }

}
