/*
 * Text sticker editor: the user types into one edit text, switches between a keyboard page (0) and
 * a font page (1) in a view pager, and presses done to hand the live edit text to
 * OnTextSelectedListener. textInput and inputManager are static and are set in initViews, so they
 * refer to the most recently created view. The pager opens on the font page. The key tab raises
 * the soft keyboard; IME done, a key press or back hides it and returns to fonts.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.BackAwareEditText;
import com.syneno.selfiecameraexpert.fotoblur.jd3.views.CustomViewPager;

import app.adapters.TabsPagerAdapter;

public class TextStickerFragment extends Fragment implements View.OnClickListener {
	public static BackAwareEditText textInput;
	/**
	 * Receives the edit text itself rather than its string, so the receiver reads the text,
	 * typeface and colour straight from the view.
	 */
	public interface OnTextSelectedListener {
		void onTextSelected(BackAwareEditText textSticker);
	}

	private OnTextSelectedListener listener;
	private LinearLayout keyTabLayout;
	private LinearLayout fontTabLayout;
	static InputMethodManager inputManager;
	private CustomViewPager viewPager;
	private FragmentActivity activity;

	@SuppressLint("ValidFragment")
	public TextStickerFragment(OnTextSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Restores the four flags that hideKeyboard clears, because a disabled or unfocusable field
	 * cannot take focus. ADJUST_NOTHING keeps the window from resizing when the forced keyboard
	 * appears.
	 */
	private void showKeyboard(InputMethodManager imm , EditText editText) {
		editText.setFocusable(true);
		editText.setEnabled(true);
		editText.setFocusableInTouchMode(true);
		editText.setClickable(true);
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);
		editText.requestFocus();
	}
	/**
	 * Skipped when the fragment has no activity; the pages come from TabsPagerAdapter on the
	 * activity's fragment manager.
	 */
	private void setupAdapter() {
		if(activity!=null){
			viewPager.setAdapter(new TabsPagerAdapter(activity.getSupportFragmentManager()));
		}
	}

	/**
	 * Gives both tabs the btn_txt_tab_select background; highlightTab then repaints the chosen tab
	 * with BG_Color, so this must run first. setBackgroundDrawable serves devices before API 16,
	 * where setBackground does not exist.
	 */
	private void highlightTabs() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			if (keyTabLayout != null) {
				keyTabLayout.setBackgroundDrawable(loadDrawable(R.drawable.btn_txt_tab_select));
			}
			if (fontTabLayout != null) {
				fontTabLayout.setBackgroundDrawable(loadDrawable(R.drawable.btn_txt_tab_select));
			}
		} else {
			if (keyTabLayout != null) {
				keyTabLayout.setBackground(loadDrawable(R.drawable.btn_txt_tab_select));
			}
			if (fontTabLayout != null) {
				fontTabLayout.setBackground(loadDrawable(R.drawable.btn_txt_tab_select));
			}
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// The button and the tab layout of each pair share one case, so either control produces
		// the same page, keyboard and tab state.
		switch(v.getId()) {
			case R.id.btn_key:
			case R.id.llKey:
				viewPager.setCurrentItem( 0, true);
				showKeyboard(inputManager, textInput);
				highlightTab(1);
				break;
			case R.id.btn_font:
			case R.id.llFont:
				viewPager.setCurrentItem( 1, true);
				highlightTab(2);
				break;
			case R.id.btn_done:
			case R.id.rightIcon:
				// Null or empty text shows a toast and keeps the editor open; only the exact empty
				// string is blocked, so a single space still passes.
				if (textInput.getText() == null || textInput.getText().toString().equals("")) {
					Toast.makeText(getActivity(), getResources().getString(R.string.pl_s_add_text), Toast.LENGTH_SHORT).show();
				} else {
					notifyListener();
				}
				break;
			case R.id.addTxtEditText:
				viewPager.setCurrentItem( 0, true);
				break;
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.text_sticker_view, container,
				false);
		// Must come before initViews, which uses the activity for the input manager, the pager
		// adapter and the colours.
		activity = getActivity();
		initViews(view);
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Only page 0 shows the keyboard; hideKeyboard also disables the field until the key tab
		// enables it again.
		if (viewPager.getCurrentItem() == 0) {
			hideKeyboard(inputManager, textInput);
		}
	}

	/**
	 * Clears focusability, the enabled state and clickability so a stray tap cannot reopen the
	 * keyboard; showKeyboard sets them back.
	 */
	final void hideKeyboard(InputMethodManager imm , EditText editText) {
		editText.setFocusable(false);
		editText.setEnabled(false);
		editText.setFocusableInTouchMode(false);
		editText.setClickable(false);
		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		editText.clearFocus();
	}
	private void notifyListener() {
		if (listener != null) {
			listener.onTextSelected(textInput);
		}
	}

	private void initViews(View containerView) {
		inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		textInput =  containerView.findViewById(R.id.addTxtEditText);


		textInput.setOnEditorActionListener((v, actionId, event) -> {
			// Any key-down event also counts, so nearly every hardware key ends editing; event is
			// null for plain IME actions, and IME actions other than search and done leave it.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| event != null && event.getAction() == KeyEvent.ACTION_DOWN
					|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				hideKeyboard(inputManager, textInput);
				viewPager.setCurrentItem(1,true);
				viewPager.invalidate();
				highlightTab(2);
				return true;

			}
			return false;
		});

		textInput.setBackPressedListener(editText -> {
			hideKeyboard(inputManager, textInput);
			viewPager.setCurrentItem(1,true);
			highlightTab(2);
		});

		// Looked up before setupViewPager, whose highlightTab(2) call paints them; highlightTab
		// skips null layouts instead of failing.
		keyTabLayout =  containerView.findViewById(R.id.llKey);
		fontTabLayout =  containerView.findViewById(R.id.llFont);


		containerView.findViewById(R.id.rightIcon).setOnClickListener(this);

		  keyTabLayout.setOnClickListener(this);
		  fontTabLayout.setOnClickListener(this);
		 containerView.findViewById(R.id.btn_key).setOnClickListener(this);
		containerView.findViewById(R.id.btn_font).setOnClickListener(this);
		containerView.findViewById(R.id.btn_done).setOnClickListener(this);
		setupViewPager(containerView);

		styleEditText(activity);
	}



    /**
     * The pager opens on page 1 (fonts) with tab 2 highlighted; FontPageChangeListener receives
     * this fragment.
     */
    private void setupViewPager(View rootView){
        viewPager = rootView.findViewById(R.id.viewPagerTextSticker);
        viewPager.setPagingEnabled(true);
        setupAdapter();
        viewPager.setCurrentItem(1, true);

        highlightTab(2);
        viewPager.addOnPageChangeListener(new FontPageChangeListener(this));

    }

	/**
	 * Tab 1 is the keyboard tab and tab 2 the font tab. For example, highlightTab(2) gives both
	 * tabs the select drawable, then gives the font tab BG_Color; any other value changes nothing.
	 */
	private void highlightTab(int tab) {
		 switch (tab) {
			case 1:
				highlightTabs();
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					if (keyTabLayout != null) {
						keyTabLayout.setBackgroundDrawable(loadDrawable(R.color.BG_Color));
					}
				} else {
					if (keyTabLayout != null) {
						keyTabLayout.setBackground(loadDrawable(R.color.BG_Color));
					}
				}
				break;
			case 2:
				highlightTabs();
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					if (fontTabLayout != null) {
						fontTabLayout.setBackgroundDrawable(loadDrawable(R.color.BG_Color));
					}
				} else {
					if (fontTabLayout != null) {
						fontTabLayout.setBackground(loadDrawable(R.color.BG_Color));
					}
				}
				break;
			default:
				break;
		}

	}

	/** Resets the text input: transparent background, empty text, default font, white text. **/
	private void styleEditText(Activity activity) {
		// getColor with a Theme argument exists from API 23; older devices use the one-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			textInput.setHintTextColor(activity.getResources().getColor(R.color.hint_color, null));
		} else {
			textInput.setHintTextColor(activity.getResources().getColor(R.color.hint_color));
		}
		textInput.setSelection(textInput.length());
		textInput.setBackgroundColor(Color.TRANSPARENT); //setting background transparent
		// alpha is a percentage mapped to 0–255: 100 gives 1.0 × 255 = 255, which is fully opaque,
		// and 50 would give round(127.5) = 128.
		int alpha = 100; //percentage, 0-100
		float alphaFraction = alpha / 100.0f;
		int alphaValue = Math.round(alphaFraction * 255);
		textInput.getBackground().setAlpha(alphaValue);
		textInput.setText("");
		textInput.setTypeface(Typeface.DEFAULT); //font properties restore to default
		// Drops any shader left on the paint, so the text is drawn in the plain colour set next.
		textInput.getPaint().setShader(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			textInput.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white));
		} else {
			textInput.setTextColor(activity.getResources().getColor(android.R.color.white));
		}
	}
	
	/**
	 * Above API 22 this uses the theme-aware overload with no theme. It is also called with colour
	 * ids, which Resources turns into a ColorDrawable.
	 */
	private Drawable loadDrawable(int id){
		Drawable drawable = null;
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
	        drawable = getResources().getDrawable(id, null);
	    } else {
	        drawable = getResources().getDrawable(id);
	    }
		return drawable;
	}


}
