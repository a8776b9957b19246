package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.my.file.MyFileHoop;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 多页界面文件 -> 竖排的组框布局(主界面与悬浮窗都用它). */
@RunWith(RobolectricTestRunner.class)
public class ConfingInterface1Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The window row; its background is expected back as white, and it must stay the first row of
	 * the output.
	 */
	private static final String WIN = "_路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:300┊_高:260┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_背景色:RGB(1,2,3)┊@";

	private static String view(String id, String type, int y, String parent, int group) {
		return "_路径:" + id + "┊_ID类型:" + type + "┊_起点X:10┊_起点Y:" + y + "┊_宽:80┊_高:20┊_内容:" + id + "┊_父窗体:" + parent
				+ "┊_所属容器分组:" + group + "┊@";
	}

	/**
	 * Rows are joined with CRLF because the reader splits rows on "\r\n"; LF alone would make the
	 * whole file one row.
	 */
	private String convert(String... lines) throws Exception {
		String f = tmp.newFile().getPath();
		MyFileHoop.writeFile(f, String.join("\r\n", lines), false);
		return MyFileHoop.readFile(confingInterface1.getNewInterfaceFile(f));
	}

	/** 输出文件中 _路径 为 id 的那一行 */
	private static String line(String out, String id) {
		String[] l = lines(out, id);
		return l.length > 0 ? l[0] : null;
	}

	private static String[] lines(String out, String id) {
		// Several output rows can share one _路径 (both page groups are 13005), so this returns all
		// of them.
		return Arrays.stream(out.split("\r\n")).filter(l -> configImage.readParam(l, "_路径").equals(id)).toArray(String[]::new);
	}

	private static String p(String line, String key) {
		return configImage.readParam(line, key);
	}

	@Test
	public void tabPagesBecomeStackedGroups() throws Exception {
		String out = convert(WIN, view("3000", "_图像", 4, "0", 0), view("3001", "_图像", 6, "0", 0), view("3002", "_图像", 6, "0", 0),
				view("3003", "_图像", 6, "0", 0),
				"_路径:3005┊_ID类型:_TAB容器┊_起点X:5┊_起点Y:35┊_宽:290┊_高:100┊_内容:┊_父窗体:0┊_所属容器分组:0┊_总个数:2┊_目前选择项:0┊_第1容器:甲┊_第2容器:乙┊@",
				view("3006", "_标签", 50, "3005", 0), view("3007", "_组框", 40, "3005", 1), view("3008", "_复选框", 60, "3007", 0),
				view("3009", "_按钮", 150, "0", 0));

		// One entry per tab page, plus "其它" for the controls outside the tab.
		assertEquals(Arrays.asList("甲", "乙", "其它"), confingInterface1.mPageList);
		// 窗体行在前(背景改白), 工具栏图像随后
		String[] rows = out.split("\r\n");
		assertEquals("RGB(255,255,255)", p(rows[0], "_背景色"));
		// The image rows follow directly after the window row.
		assertEquals("3000", p(rows[1], "_路径"));

		// 每页一个组框, 页高 100 + 间隔 5, 第一页顶在 0
		String[] pages = lines(out, "13005");
		assertEquals(2, pages.length);
		assertEquals("甲", p(pages[0], "_内容"));
		assertEquals("0", p(pages[0], "_起点Y"));
		assertEquals("4", p(pages[0], "_起点X"));
		assertEquals("292", p(pages[0], "_宽"));
		assertEquals("乙", p(pages[1], "_内容"));
		assertEquals("104", p(pages[1], "_起点Y"));

		// 直属控件挪到所在页并改挂窗体; 更深的控件只挪位置
		assertEquals("15", p(line(out, "3006"), "_起点Y"));
		assertEquals("0", p(line(out, "3006"), "_父窗体"));
		// 3007 and 3008 both move by +70 (40 to 110, 60 to 130), so a deeper control keeps its
		// offset to its parent.
		assertEquals("110", p(line(out, "3007"), "_起点Y"));
		assertEquals("130", p(line(out, "3008"), "_起点Y"));
		assertEquals("3007", p(line(out, "3008"), "_父窗体"));
		// The tab row itself is dropped from the output.
		assertNull(line(out, "3005"));

		// Tab 外的控件放在所有页下面的 "其它" 组里
		assertEquals("其它", p(line(out, "12999"), "_内容"));
		// With two pages the "其它" group starts at 210 = 2 × (100 + 5).
		assertEquals("210", p(line(out, "12999"), "_起点Y"));
		// A control outside the tab is shifted by the group's top: 150 + 210 = 360.
		assertEquals("360", p(line(out, "3009"), "_起点Y"));
	}

	@Test
	public void controlsOutsideTheTabStayBelowThePages() throws Exception {
		// 3010 sits on the window while 30101 is in the tab; 3016 is in the second tab 3015 on the window
		String out = convert(WIN, view("3000", "_图像", 4, "0", 0), view("3001", "_图像", 6, "0", 0), view("3002", "_图像", 6, "0", 0),
				view("3003", "_图像", 6, "0", 0),
				"_路径:3005┊_ID类型:_TAB容器┊_起点X:5┊_起点Y:35┊_宽:290┊_高:100┊_内容:┊_父窗体:0┊_所属容器分组:0┊_总个数:1┊_目前选择项:0┊_第1容器:甲┊@",
				view("30101", "_标签", 50, "3005", 0), view("3010", "_按钮", 150, "0", 0), view("3015", "_TAB容器", 160, "0", 0),
				view("3016", "_标签", 170, "3015", 0));
		assertEquals("15", p(line(out, "30101"), "_起点Y"));
		// With one page "其它" starts at 105, so 150 + 105 = 255.
		assertEquals("255", p(line(out, "3010"), "_起点Y"));
		// A second tab on the window is not split into pages; it stays one row and moves like any
		// outside control (170 + 105 = 275).
		assertEquals(1, lines(out, "3016").length);
		assertEquals("275", p(line(out, "3016"), "_起点Y"));
	}

	@Test
	public void withoutTabTheWindowIsOnePage() throws Exception {
		// 无 Tab: 窗体成为 "主界面" 组, 控件位置不变
		String out = convert(WIN, view("3000", "_图像", 4, "0", 0), view("3001", "_图像", 6, "0", 0), view("3002", "_图像", 6, "0", 0),
				view("3003", "_图像", 6, "0", 0), view("3006", "_标签", 50, "0", 0));
		assertEquals(Arrays.asList("主界面"), confingInterface1.mPageList);
		assertEquals("0", p(line(out, "12999"), "_起点Y"));
		assertEquals("50", p(line(out, "3006"), "_起点Y"));

		// 只有一行: 固定 240x240 的 "主界面" 组, 没有页标题
		out = convert(WIN);
		// With only the window row, no page names are listed at all.
		assertEquals(0, confingInterface1.mPageList.size());
		assertEquals("主界面", p(line(out, "2999"), "_内容"));
		assertEquals("240", p(line(out, "2999"), "_宽"));
	}
}
