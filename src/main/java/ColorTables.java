/** Screen-relative layout values and tile index tables. */
interface ColorTables {
	// ── UI offset constants ──────────────────────────────────────────────
	int primaryColors = Screen.screenWidth >> 1;
	/**
	 * Half the screen width via a right shift, as in primaryColors, outlineColors and hoverColors;
	 * odd widths round down, so 241 gives 120.
	 */
	int secondaryColors = Screen.screenWidth >> 1;
	// gradientColors plus 77, worked out here: gradientColors is declared further down and not yet set
	int accentColors = 55 * Screen.screenHeight / 320 + 77;
	/**
	 * Multiplying first keeps precision: a width of 240 gives 16 and 480 gives 32, while dividing
	 * first would give 0 for any width under 240.
	 */
	int shadeColors = 16 * Screen.screenWidth / 240;
	int highlightColors = Screen.screenWidth;
	int outlineColors = Screen.screenWidth >> 1;
	int backgroundColors = Screen.screenHeight >> 1;
	int foregroundColors = Screen.screenHeight >> 1;
	int hoverColors = Screen.screenWidth >> 1;
	int borderColors = Screen.screenHeight - 26;
	int dividerColors = Screen.screenHeight - 45;
	/**
	 * A height of 320 gives 55; 480 gives 26400 / 320 = 82 after truncation.
	 */
	int gradientColors = 55 * Screen.screenHeight / 320;
	/**
	 * Reading this non-constant field of SpriteTables initializes that interface first if needed;
	 * the value is 88, and iconColors copies it.
	 */
	int textColors = SpriteTables.getPanelWidth;
	int iconColors = textColors;
	static int computePaletteSize() { return 176; }
	int getPaletteSize = computePaletteSize();

	// ── Panel values ─────────────────────────────────────────────────────
	int panelColor = Screen.screenWidth;
	/**
	 * The arithmetic reduces to screenHeight - 8, so a height of 320 gives 312.
	 */
	int panelMargin = Screen.screenHeight - 18 - 10 + 5 + 20 - 5;
	int panelWidth = Scaling.scaled(127);
	int panelHeight = Screen.screenWidth / 2;
	int panelOffset = Scaling.scaled(232);
	int panelSpacing = Scaling.dp(67);
	int panelScale = panelOffset / 2;

	// ── Index tables ─────────────────────────────────────────────────────
	int[] tileIndices = {
			7,8,10,12,14,16,17,19,20,21,23,24,26,27,29,31,32,34,36,37,39,41,42,43,
			45,46,47,48,49,52,54,55,57,59,60,62,63,64,65,67,68,69,71,73,75,76,77,79,80,81,
			82,83,87,89,91,93,95,97};
	int[] fillIndices = {126, 127, 129, 130, 131, 132};
	int[] strokeIndices = {126, 127, 137, 129, 130, 131, 132};
	static int[] computeStrokeWidths() {
		return new int[]{1, 6, 3, 2, 7, 8};
	}
	int[] getStrokeWidths = computeStrokeWidths();
	/**
	 * Holds the same numbers as getStrokeWidths but is a separate array, so a write to one is not
	 * seen through the other.
	 */
	int[] shadowIndices = {1, 6, 3, 2, 7, 8};
	int[] glowIndices = {10, 23};
	static int[] computeGlowWidths() {
		return new int[]{-81, -22, 161, 44};
	}
	int[] getGlowWidths = computeGlowWidths();
	/**
	 * Shares its first and third values with getGlowWidths but differs in the second and fourth.
	 */
	int[] fadeLevels = {-81, -59, 161, 127};
	int[] rowColors = {
			400,401,402,403
	};
	int[] rowOffsets = {
			408,409,410,411
	};
	/**
	 * This and the next three are distinct arrays with equal contents; changing one leaves the
	 * others as they are.
	 */
	int[] rowHighlights = {418,419,420,421};
	int[] rowShadows = {418,419,420,421};
	int[] rowBorders = {418,419,420,421};
	int[] rowFills = {418,419,420,421};
	int[] getRowLayout = computeRowLayout();
	int[][] frameTops = {{446,445}, {448,449,447}, {452,451,450}, {454,453}};
	int[][] frameBottoms = {{455,456}, {457,458}, {459,460,461}, {462}};
	int[][] frameSides = {{463}, {464,465}, {466,467}, {468}};
	int[][][] tileFrames = {{{428},{432,429}},{{429,432},{431},{430,428}},
			{{430,432},{431,429,432},{428,430}},
			{{432,429,430},{428,429}}};
	int[][][] tileEdges = {{{428,430},{429}},{{429,432},{428}},
			{{428,433},{433,428,429},{432,433}},{{429,430,432}}};
	int[][][] tileCorners = {{{428,429}},{{432,429},{428}},
			{{429,431},{430,432}},{{429,432,428}}};

	static int[] computeRowLayout() {
		return new int[]{422,423,424};
	}

	// ── Panel tile descriptors ───────────────────────────────────────────
	boolean ready = checkReady();

	static boolean checkReady() {
		return true;
	}
}
