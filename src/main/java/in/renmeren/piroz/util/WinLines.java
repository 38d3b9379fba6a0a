/*
 * Holds static lookup data for a 3x3 board whose cells are numbered 1 to 9 row by row, plus three
 * difficulty flags. The class has no methods, and other code reads its public fields directly.
 * winSequences has 48 entries: all six orderings of each of the 8 winning lines. For example, the
 * diagonal 3-5-7 appears as "357", "375", "537", "573", "735" and "753".
 */
package in.renmeren.piroz.util;

public class WinLines {
    /**
     * Left at false by default; mediumLevel starts false and hardLevel starts true.
     */
    public static boolean easyLevel;

    // Cells adjacent to each cell of the 3x3 board, cells numbered 1 to 9
    public static final int[] neighborsOfCell1 = new int[]{2, 4, 5};
    /**
     * Edge cells list only the cells that share a winning line with them. Cell 2 lists 1, 3 and 5,
     * and leaves out its diagonal neighbours 4 and 6, since no line contains 2 together with 4 or
     * 6.
     */
    public static final int[] neighborsOfCell2 = new int[]{1, 5, 3};

    public static final int[] neighborsOfCell3 = new int[]{2, 5, 6};

    public static final int[] neighborsOfCell4 = new int[]{1, 5, 7};

    /**
     * The centre shares a winning line with each of the other eight cells.
     */
    public static final int[] neighborsOfCell5 = new int[]{1, 2, 3, 4, 6, 7, 8, 9};

    public static final int[] neighborsOfCell6 = new int[]{3, 5, 9};

    public static final int[] neighborsOfCell7 = new int[]{4, 5, 8};

    public static final int[] neighborsOfCell8 = new int[]{7, 5, 9};

    public static final int[] neighborsOfCell9 = new int[]{5, 6, 8};

    public static boolean mediumLevel = false;
    /**
     * The three flags are separate public fields, so this class does not keep exactly one of them
     * set.
     */
    public static boolean hardLevel = true;
    // Every ordering of the three cells of each winning line
    public static final String[] winSequences = new String[]{
            "123", "132",
            "147", "174",
            "159", "195",
            "213", "231",
            "258", "285",
            "312", "321",
            "357", "375",
            "369", "396",
            "417", "471",
            "456", "465",
            "519", "591",
            "528", "582",
            "537", "573",
            "546", "564",
            "639", "693",
            "645", "654",
            "714", "741",
            "735", "753",
            "789", "798",
            "825", "852",
            "879", "897",
            "915", "951",
            "978", "987",
            "936", "963"
    };

}
