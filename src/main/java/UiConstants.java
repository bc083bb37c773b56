/*
 * Holds shared fonts, small-font text metrics and the menu, story and prompt strings. The static
 * block fills every non-font field in one pass when the class loads, so they are set before any
 * other code reads them.
 */
import javax.microedition.lcdui.Font;

public final class UiConstants {
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font mediumBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font largeBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    public static final int lineHeight;
    public static final int sampleCharWidth;
    private static final int baseline;
    public static final int textOffsetY;

    public static String[] menuItems;
    public static String introText;
    public static String endingText;
    public static String promptText;

    static {
        // One pixel less than the font's own height, so successive text rows sit slightly tighter.
        lineHeight = smallFont.getHeight() - 1;
        // Width of one full-width character in the small font.
        sampleCharWidth = smallFont.stringWidth("宽");
        baseline = smallFont.getBaselinePosition();
        // offset from the top of a line to the baseline, centred on half a line
        textOffsetY = baseline - (lineHeight >> 1);
        menuItems = new String[]{"初入江湖", "再征沙场", "关于", "帮助",
                "卸甲归田"};
        introText = "在摩西爷爷生病住院的这段时间，我将替他经营他的农场，这片农场是爷爷一生的的心血所在，我一定要努力地经营这片农场，不让爷爷失望。在这边我可以种各种蔬菜，在那边我可以养很多的小动物，那时候我的农场简直可以成为一个动物园了，我会邀请很多的朋友来参观！虽然可恶的开发商，要在半年后来收购这片农场，但如果我有足够的金币就能重新买回这片土地。虽然遇到难题，但幸运的是我会从爷爷的助手安娜那里得到帮助。我相信我一定能重新替爷爷从那群家伙手中买回农场的！从现在开始要努力了！";
        endingText = "在你的努力下，不仅在半年期限内从开发商手中重新买回这片农场，而且也实现了你最初的梦想。因为你出色的表现,也因为摩西爷爷年纪大的缘故,他将让你经营这片农场，此刻这里将开始你的农场主生涯……";
        promptText = "中间键或5键继续";
    }
}
