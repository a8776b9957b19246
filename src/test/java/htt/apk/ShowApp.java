package htt.apk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.child.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: mvn -q test -Dtest=ShowApp -Dsurefire.failIfNoSpecifiedTests=false
 * (the name is outside surefire's default pattern, so a plain mvn test skips it).
 * Prints the texts the screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {

	@Test
	public void show() throws Exception {
		// Built directly: FileProvider's cache is not cleared and /sdcard is used as found.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 启动时的后台工作(登录、事件插件)把结果发回主线程
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// Needs a laid-out window; createBitmap rejects a zero width or height.
		Bitmap bm = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bm));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png.getAbsolutePath() + " (" + bm.getWidth() + "x" + bm.getHeight() + ")");
	}

	private static void printTexts(View v) {
		// Hidden views and their whole subtrees are skipped.
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			String text = tv.getText().toString().trim();
			// An empty field prints its hint in parentheses.
			if (text.length() == 0 && tv.getHint() != null) text = "(" + tv.getHint() + ")";
			// Newlines are flattened so each view prints on one line.
			if (text.length() > 0) System.out.println(text.replace("\n", " "));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
