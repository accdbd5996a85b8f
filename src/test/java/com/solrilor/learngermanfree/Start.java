package com.solrilor.learngermanfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: Robolectric plays the host, starts the activity that the launcher
 * intent names, prints the menu and writes target/menu.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Menu menu = Play.openMenu();
		System.out.println(menu.getTitle());
		ListAdapter rows = menu.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			System.out.println(((TextView) rows.getView(i, null, menu.getListView()).findViewById(R.id.label)).getText());

		// NATIVE graphics mode makes draw paint real pixels into the bitmap.
		View screen = menu.getWindow().getDecorView();
		// The decor view has a size only after setup has laid it out; a width or height of 0 makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// A relative path, so it lands under target only when run from the project root, as mvn
		// does.
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
