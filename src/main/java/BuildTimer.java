public final class BuildTimer {
	
	/**
	 * One row per level, indexed 0 to levelCount-1. Columns read here: 0 seed price, 1 sell price,
	 * 2 growth time shown in the shop, 3 and 4 the two stage thresholds in seconds.
	 */
	public static int[][]levelTable ={{20,25,40,20,40,400},{30,55,60,36,60,400},{60,105,70,42,70,400},{110,175,80,48,80,400},{180,265,80,54,80,400},{270,375,100,60,100,400},{390,505,110,66,110,400},{510,655,120,72,120,400},{660,825,130,78,130,400}};	
	public static int levelCount=9;
	//作物生长的不同状态
	public static int STATE_SEEDLING=0,STATE_GROWING=1,STATE_RIPE=2,STATE_SPOILED=3;
	public long startTime;
	public long resumeTime;
	public int growSeconds;
	public int seedPrice;
	public int sellPrice;
	public int firstStageSeconds;
	public int secondStageSeconds;
	public int pausedSeconds=0;
	public int level;
	private int elapsedSeconds;
	private boolean spoiled=false;
	
	/**
	 * The level must be 0 to 8, or the table lookup throws. Timing starts at construction.
	 */
	public BuildTimer(int level) {
		startTime = System.currentTimeMillis();
		resumeTime = startTime;
		this.level=level;
		growSeconds = levelTable[level][2];
		seedPrice = levelTable[level][0];
		sellPrice = levelTable[level][1];
		firstStageSeconds = levelTable[level][3];
		secondStageSeconds = levelTable[level][4];
	}
	/**
	 * Each paused second pushes every stage threshold one second later.
	 */
	public final void addPausedSeconds(int p) {
		pausedSeconds += p;
	}
	
	
	
	
	public final int getState() {
		long now = System.currentTimeMillis();
			elapsedSeconds = (int)((now-startTime)/1000) - pausedSeconds;	

		// Both thresholds count from the start, not one after the other. At level 0 the crop is a
		// seedling below 20 s, growing from 20 to 39 s, and ripe from 40 s. Spoiling is possible only
		// after 60+20+40=120 s.
		if (elapsedSeconds < firstStageSeconds) 
			return STATE_SEEDLING; //幼苗
		else if (elapsedSeconds < secondStageSeconds) 
			return STATE_GROWING; //生长中
		else if ((Util.random(20)==10) && !spoiled && elapsedSeconds>60+firstStageSeconds+secondStageSeconds){
			// spoils at most once per timer
			spoiled=true;
			return STATE_SPOILED;
		}
		else
			return STATE_RIPE;
	}

}
