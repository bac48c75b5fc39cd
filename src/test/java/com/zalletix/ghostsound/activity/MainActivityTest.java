package com.zalletix.ghostsound.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalletix.ghostsound.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private GridView grid;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		grid = activity.findViewById(R.id.gridview_menu_musical);
	}

	@Test
	public void gridShowsOneImageCellPerSound() throws Exception {
		int sounds = activity.getAssets().list("sound").length;
		assertEquals(3, sounds);
		assertEquals(sounds, grid.getChildCount());
		for (int i = 0; i < sounds; i++) {
			ImageView cell = grid.getChildAt(i).findViewById(R.id.img_musical);
			assertNotNull(cell.getDrawable());
		}
	}
}
