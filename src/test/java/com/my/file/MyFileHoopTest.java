package com.my.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 对象文件(CRLF 分行的 key=value), script.txt 与各配置文件都靠它读写. */
@RunWith(RobolectricTestRunner.class)
public class MyFileHoopTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void objectFileKeepsCrlfLinesAndReplacesInPlace() throws Exception {
		String f = tmp.getRoot() + "/新/配置.pz";
		// A missing file reads as null, not as an error.
		assertNull(MyFileHoop.readObject(f, "gcName"));

		// 新建(连同文件夹), 新键加在末尾, 文件不以换行结尾
		MyFileHoop.saveObject(f, "gcName", "demo");
		MyFileHoop.saveObject(f, "banben", "1");
		assertTrue(MyFileHoop.readFile(f).endsWith("gcName=demo\r\nbanben=1"));

		// 已有的键原位替换
		MyFileHoop.saveObject(f, "gcName", "脚本二");
		assertTrue(MyFileHoop.readFile(f).endsWith("gcName=脚本二\r\nbanben=1"));
		assertEquals("脚本二", MyFileHoop.readObject(f, "gcName"));
		assertEquals("1", MyFileHoop.readObject(f, "banben"));
		assertNull(MyFileHoop.readObject(f, "appName"));

		// 值里带 "=" 的行不算条目
		MyFileHoop.saveObject(f, "url", "a=b");
		// The value is written, but a line with a second "=" can no longer be read back.
		assertNull(MyFileHoop.readObject(f, "url"));

		// 只用 LF 分行: 整个文件是一行, 读不到
		MyFileHoop.writeFile(f, "gcName=demo\nbanben=1", false);
		assertNull(MyFileHoop.readObject(f, "gcName"));
	}

	@Test
	public void readLongGivesZeroForMissingOrNonNumericFiles() throws Exception {
		String f = tmp.getRoot() + "/time.txt";
		// A missing file gives 0.
		assertEquals(0, MyFileHoop.readLong(f));
		MyFileHoop.writeFile(f, "1700000000123", false);
		// The value is beyond int range, so it is parsed as a long.
		assertEquals(1700000000123L, MyFileHoop.readLong(f));
		MyFileHoop.writeFile(f, "12ab", false);
		// Non-numeric content also gives 0 instead of throwing.
		assertEquals(0, MyFileHoop.readLong(f));
	}
}
