/*
 * Shows a short, centered toast with a title and a message from an inflated layout, and reuses
 * that layout on later calls.
 */
package com.brilanix.appg.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanix.ptalk.R;

public final class TitledToast extends Toast
{
	Context context;
	View view = null;
	public TitledToast(Context context)
	{
		super(context);
		this.context = context;
	}

	public final void showTitledMessage(String title, String message)
	{
		// The layout is inflated only once per toast, and later calls just replace its texts.
		if( view == null )
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.appg_toast_group, null);
		}

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtTitleSub = (TextView) view.findViewById(R.id.txtTitleSub);
		TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);

		txtTitle.setText(title);
		// The subtitle field is hidden on every call.
		txtTitleSub.setVisibility(View.GONE);
		txtMessage.setText(message);

		setView(view);

		setGravity(Gravity.CENTER, 0, 0);
		setMargin(0.0f, 0.0f);
		setDuration(Toast.LENGTH_SHORT);

		show();
	}
}
