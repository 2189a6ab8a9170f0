package com.my.student_for_androidphone.content.adapter;

import android.content.Context;

import com.my.student_for_androidphone.content.dto.Banben;

import java.util.List;

/**
 * Spinner of textbook editions: shows each edition's name; the item id is the edition id.
 */
public class BanbenSpinnerAdapter extends TextSpinnerAdapter<Banben> {

	/**
	 * layout is the closed spinner's row and dropLayout the drop-down row; both are a TextView.
	 */
	public BanbenSpinnerAdapter(Context context, int layout, int dropLayout, List<Banben> banbenList) {
		super(context, layout, dropLayout, banbenList);
	}

	@Override
	protected String name(Banben item) {
		return item.getName();
	}

	@Override
	protected String id(Banben item) {
		return item.getId();
	}
}
