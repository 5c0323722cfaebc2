/** Sprite tables, scaled sizes and fixed layout values. */
interface SpriteTables {
	// ── Sprite table ─────────────────────────────────────────────────────
	/** Sprite table, nine values per entry. */
	int[] spriteCoords = {
			167, 428, 192, 0,
			7, 4, 0, 47,
			261, 165, 429, 190,
			1, 5, 8, 0,
			48, 814, 162, 430,
			187, 2, 2, 7,
			0, 58, 960, 161,
			431, 186, 3, 1, 1,
			0, 47, 980, 163,
			432, 188, 4, 3, 18,
			0, 46, 761, 166,
			433, 191, 5, 6, 21,
			0, 50, 637, 160,
			434, 185, 6, 0, 0,
			0, 44, 253, 164,
			435, 189, 7, 4, 3,
			0, 47, 454
	};

	// ── Animation frame indices ──────────────────────────────────────────
	/** Frame index table for animation sequences. */
	int[] spriteFrames = {
			0, 0, 0, 1, 1, 0, 0, 1,
			2, 0, 2, 3, 3, 0, 4, 5,
			4, 0, 6, 7, 5, 0, 6, 7
	};

	// ── Sprite offset table ──────────────────────────────────────────────
	/** Sprite offset table, nine values per entry. */
	int[] spriteOffsets = {
			251, 0, 50, 0, 0, 30, 100, 88, 93, 250, 0, 48,
			10, 0, 30, 100, 88, 93, 252, 1, 45, 5, 0, 60,
			100, 88, 93, 253, 1, 43, 5, 0, 60, 100, 85, 93,
			254, 2, 25, 8, 0, 60, 100, 85, 95, 255, 2, 29,
			3, 0, 60, 100, 85, 95, 256, 3, 31, 0, 0, 20,
			100, 82, 95, 257, 3, 37, 10, 0, 20, 100, 82, 95,
			258, 4, 35, 8, 0, 20, 100, 80, 97, 259, 4, 30,
			10, 0, 20, 100, 80, 97, 260, 0, 25, 6, 0, 20,
			100, 78, 97, 261, 0, 27, 6, 0, 10, 100, 76, 97,
			262, 1, 25, 6, 0, 10, 100, 74, 99, 263, 1, 22,
			0, 0, 10, 100, 72, 99, 264, 2, 20, 0, 0, 10,
			100, 70, 99, 265, 2, 18, 8, 0, 10, 100, 70, 99,
			266, 3, 12, 6, 0, 40, 100, 68, 99, 267, 3, 8,
			10, 0, 40, 100, 66, 100, 268, 4, 6, 10, 0, 40,
			100, 64, 100, 269, 4, 5, 4, 0, 40, 100, 62, 100,
			270, 0, 3, 0, 0, 40, 100, 60, 100, 271, 0, 1,
			0, 0, 40, 100, 60, 100
	};

	/** Sprite size table, thirteen values per entry. */
	int[] spriteSizes = {
			251, 0, 1, 24, 231, 236, 50, 10,
			0, 0, 100, 88, 100, 250, 1, 0,
			25, 230, 235, 48, 15, 0, 0, 100,
			88, 100, 274, 5, 2, 24, 234, 239,
			45, 8, 10, 10, 65, 84, 100
	};

	// ── Step delays ──────────────────────────────────────────────────────
	int[] stepDelays = { 10, 8, 6, 5, 4, 3, 2, 1 };

	// ── Cursor positions ─────────────────────────────────────────────────
	int[] cursorPositions = { 80, 85, 95 };

	// ── Button dimensions ────────────────────────────────────────────────
	int buttonWidth = Scaling.scaled(80), buttonHeight = Scaling.scaled(5);

	// ── Button spacing ───────────────────────────────────────────────────
	int buttonSpacing = (70 << 12) * 10 / 36;

	// ── Icon/label sizes ─────────────────────────────────────────────────
	int iconWidth = Scaling.scaled(20) / 100, iconHeight = Scaling.scaled(10);
	/**
	 * These three come from Scaling.dp rather than Scaling.scaled; menuIndex just below copies
	 * labelHeight, so changing labelHeight's argument moves both fields.
	 */
	int labelWidth = Scaling.dp(9), labelHeight = Scaling.dp(45), labelMargin = Scaling.dp(10);

	// ── Dimensions ──────────────────────────────────────────────────────
	int menuIndex = labelHeight;
	/**
	 * The shift doubles scaleY2 before it divides the scaled scaleT value, and integer division
	 * truncates toward zero; a zero scaleY2 would throw ArithmeticException while this interface
	 * initializes, surfacing as ExceptionInInitializerError.
	 */
	int menuSpeed = Scaling.scaled(Scaling.scaleT) / (Scaling.scaleY2 << 1);

	// ── Panel dimensions ─────────────────────────────────────────────────
	static int computePanelWidth() { return 88; }
	/**
	 * Each of these panel methods just returns a literal; the get-prefixed fields below are
	 * values, not methods, captured once when the interface initializes.
	 */
	static int computePanelHeight() { return 110; }
	static int computePanelMargin() { return 44; }
	static int computePanelPadding() { return 55; }
	static int computeScrollWidth() { return 176; }
	static int computeScrollHeight() { return 143; }
	int getPanelWidth = computePanelWidth();
	int getPanelHeight = computePanelHeight();
	int getPanelMargin = computePanelMargin();
	int getPanelPadding = computePanelPadding();
	int getScrollWidth = computeScrollWidth();
	/**
	 * getScrollHeight is 143 and getScrollWidth 176, so the derived fields below come to
	 * scrollOffset 193 and scrollLimit 88.
	 */
	int getScrollHeight = computeScrollHeight();
	/** Scroll offset: scroll height + 50. */
	int scrollOffset = getScrollHeight + 50;
	/** Scroll limit: scroll width / 2. */
	int scrollLimit = getScrollWidth / 2;

	static int computeTitleHeight() { return 8192; }
	/**
	 * getTitleHeight holds 8192, twice getCellWidth's 4096.
	 */
	int getTitleHeight = computeTitleHeight();
	/**
	 * A zero-length array has no elements to overwrite; the other arrays here have final
	 * references, but their contents stay writable by any code.
	 */
	int[] emptyList = new int[0];

	// ── Colour palette ───────────────────────────────────────────────────
	int[] colorPalette = { 37639, 14733332, 10820352, 16488710 };

	// ── Grid and level values ────────────────────────────────────────────
	static int computeFontSize() { return 88; }
	static int computeLineHeight() { return 120; }
	static int computeCellWidth() { return 4096; }
	/**
	 * 8000 << 12 is 32,768,000, still within int range, and dividing by 1000 leaves 32768, exactly
	 * eight times getCellWidth's 4096.
	 */
	static int computeCellHeight() { return (8000 << 12) / 1000; }
	static int computeGridOffset() { return 2867; }
	static int computeGridSpacing() { return 110; }
	static int computeGridCount() {
		return 12;
	}
	static int[] computeLevelOffsets() {
		// A new array is built on every call; getLevelOffsets keeps the one made during
		// initialization.
		return new int[]{3, 4, 5};
	}
	static int computeLevelWidth() {
		// The result depends only on Screen.screenHeight: a height of 320 gives 320 - 70 - 27 =
		// 223.
		return Screen.screenHeight - 70 - 27;
	}
	int getFontSize = computeFontSize();
	int getLineHeight = computeLineHeight();
	int getCellWidth = computeCellWidth();
	int getCellHeight = computeCellHeight();
	int getGridOffset = computeGridOffset();
	int getGridSpacing = computeGridSpacing();
	int getGridCount = computeGridCount();
	int[] getLevelOffsets = computeLevelOffsets();
	int getLevelWidth = computeLevelWidth();
	/** UI dimensions. */
	int levelHeight = Screen.screenHeight - 75 + 15;
	/**
	 * An arithmetic right shift by 2 divides by 4 rounding toward negative infinity: 10 gives 2
	 * and -10 gives -3.
	 */
	int levelDepth = Scaling.scaleR >> 2;

	/** UI timing dimensions. */
	int timeoutShort = Scaling.scaled(2000);
	/**
	 * The argument evaluates to 19000 before Scaling.scaled sees it, just above timeoutMedium's
	 * 18000 argument.
	 */
	int timeoutLong = Scaling.scaled(25200 - 6200);
	int timeoutMedium = Scaling.scaled(18000);

	// ── Fixed values ─────────────────────────────────────────────────────
	int getBufferSize = computeBufferSize();
	/**
	 * These initializers call methods declared further down, which works because a static method
	 * call does not depend on declaration order; only reading a field declared later would see its
	 * default value.
	 */
	int getFrameDelay = computeFrameDelay();
	int getTickRate = computeTickRate();
	int getVolumeLevel = computeVolumeLevel();
	/**
	 * getThreshold is 1228, below getHalfThreshold's 1638, and getFullThreshold's 3276 is exactly
	 * twice 1638.
	 */
	int getThreshold = computeThreshold();
	int getHalfThreshold = computeHalfThreshold();
	int getFullThreshold = computeFullThreshold();
	/**
	 * Three descending scores; any index into it must stay within 0 to 2.
	 */
	int[] comboScores = {6, 4, 2};
	/**
	 * Seven non-increasing step counts, indexed 0 to 6.
	 */
	int[] comboSteps = {4, 3, 3, 3, 2, 2, 2};
	int getScoreBase = computeScoreBase();
	int getScoreBonus = computeScoreBonus();
	int getHoldTime = computeHoldTime();
	int getReleaseTime = computeReleaseTime();
	/**
	 * settleTime lacks the get prefix its neighbours share but is initialized the same way, to 88,
	 * the same value as getHoldTime.
	 */
	int settleTime = computeSettleTime();
	/**
	 * getMaxLevel (205) stays above getMinLevel (110), a span of 95; getMinLevel equals
	 * getReleaseTime.
	 */
	int getMaxLevel = computeMaxLevel();
	int getMinLevel = computeMinLevel();

	/**
	 * Each method below returns a literal, so the fields above hold exactly these numbers.
	 */
	static int computeBufferSize() { return 12288; }
	static int computeFrameDelay() { return 20; }
	static int computeTickRate() { return 1310; }
	static int computeVolumeLevel() { return 8192; }
	static int computeThreshold() {
		return 1228;
	}
	static int computeHalfThreshold() { return 1638; }
	static int computeFullThreshold() { return 3276; }
	static int computeScoreBase() { return 156; }
	static int computeScoreBonus() { return 171; }
	static int computeHoldTime() { return 88; }
	static int computeReleaseTime() { return 110; }
	static int computeSettleTime() { return 88; }
	static int computeMaxLevel() { return 205; }
	static int computeMinLevel() { return 110; }

}
