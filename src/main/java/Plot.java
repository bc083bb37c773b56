/**
 * One of the farm's 18 plots: NO_FARM until bought, then DARK, or TILLED_SELECTED under the cursor.
 * crop is null while the plot is empty.
 */
public final class Plot {
	public static final int NO_FARM = 0, DARK = 1, TILLED_SELECTED = 2;

	public int state = NO_FARM;
	public BuildTimer crop;
}
