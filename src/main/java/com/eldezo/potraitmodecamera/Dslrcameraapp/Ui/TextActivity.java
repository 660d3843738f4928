/*
 * Lets the user compose styled text and returns it to the calling activity as the path of a PNG
 * file. The text comes from a dialog and is shown in a TextView inside a frame. Horizontal lists
 * and seek bars change its font, its fill (solid color, two-color vertical gradient or tiled asset
 * texture), its drop shadow, size and opacity, and style buttons switch bold and italic. Five
 * option panels share the screen: hideAllViews hides the others before showView reveals the chosen
 * one. Most actions run only inside an AdManager onAdDismissed callback, and saving draws the
 * frame into a bitmap, writes it to app storage and finishes with RESULT_OK.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.Constant;
import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;
import com.eldezo.potraitmodecamera.CommonDataUtils.Utils;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.BackgroundPatternsAdapter;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.ColorsAdapter;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.FontsAdpater;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.ShadowAdapter;
import com.eldezo.potraitmodecamera.R;
import com.eldezo.potraitmodecamera.android.progressview.MaterialProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the text's current styling in fields so that separate listeners can combine it. Shadow
 * changes reuse shadowColor, shadowRadius and shadowOffset, and color picks reuse both color
 * slots.
 */
public class TextActivity extends BaseActivity implements View.OnClickListener {

	private Activity activity;
	FrameLayout textviewLayout;
	TextView textView;
	LinearLayout llAddText, llFont, btn_textColor, llShadowColor, llTextColor;
	LinearLayout llFontLayout, llColorMultiLayout, textStyleLayout, llNormalBoldLayout, llTextBoldNormal;
	LinearLayout llTextColorLayout;
	TextView tvNormal, tvBold, tvItalic, tvBItalic;

	MaterialProgressDialog materialProgressDialog;
	private ImageView imgSave;
	private RecyclerView recyclerViewFont;
	private RecyclerView recyclerViewColorGallery;
	private RecyclerView recyclerViewShadowcolorGallery;
	private RecyclerView recyclerViewTexturnPattern;

	/**
	 * Passed to setTextSize and also used by applyTextGradient to place the gradient band. It
	 * stays 30 until the size seek bar moves.
	 */
	private int textSize = 30;
	/**
	 * One value serves as both the x and the y shadow offset, so the shadow always moves
	 * diagonally.
	 */
	private int shadowOffset = 0;
	SeekBar seekBarTextSize, textOpacitySeekBar, shadwoXYSeekBar, shadowRadiosSeekBar;
	CheckBox colorCheckBox;

	ImageView btn_singleColor, btn_multiColor;
	private int shadowRadius = 0;
	/**
	 * Chooses which color slot a color-list tap writes: true fills primaryColor, false fills
	 * secondaryColor. Only the second color button sets it false, and only while the checkbox is
	 * checked.
	 */
	private boolean primaryColorSelected = true;
	/**
	 * True while the checkbox is unchecked. Gradients are then built from primaryColor twice,
	 * which gives a solid fill.
	 */
	private boolean useSingleColor = true;
	ArrayList<String> color_data = new ArrayList<>();
	private Typeface typeface;
	ArrayList<String> font_data = new ArrayList<>();
	/**
	 * Entries from colorArray are handed to Color.parseColor, so each must be in a format that
	 * method accepts.
	 */
	private String primaryColor, secondaryColor;
	private String shadowColor;
	/**
	 * Target of the saved PNG. It must be assigned before getTextBitmap runs, and the save handler
	 * does this.
	 */
	File textImageFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);

		activity = this;
		AdManager.smallNativeAd(this);
		Methods.toolbar(activity, "Add Text");



		imgSave = (ImageView) findViewById(R.id.imgSave);
		imgSave.setOnClickListener(this);
		textviewLayout = (FrameLayout) findViewById(R.id.textviewLayout);
		textView = (TextView) findViewById(R.id.textView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addTextDialog();
			}
		});
		llAddText = (LinearLayout) findViewById(R.id.llAddText);
		llFont = (LinearLayout) findViewById(R.id.llFont);
		btn_textColor = (LinearLayout) findViewById(R.id.btn_textColor);
		llShadowColor = (LinearLayout) findViewById(R.id.llShadowColor);
		llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
		llFontLayout = (LinearLayout) findViewById(R.id.llFontLayout);
		llColorMultiLayout = (LinearLayout) findViewById(R.id.llColorMultiLayout);
		textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
		llNormalBoldLayout = (LinearLayout) findViewById(R.id.llNormalBoldLayout);
		llTextColorLayout = (LinearLayout) findViewById(R.id.llTextColorLayout);
		llTextBoldNormal = (LinearLayout) findViewById(R.id.llTextBoldNormal);
		btn_singleColor = (ImageView) findViewById(R.id.btn_singleColor);
		btn_multiColor = (ImageView) findViewById(R.id.btn_multiColor);


		llAddText.setOnClickListener(this);
		llFont.setOnClickListener(this);
		btn_textColor.setOnClickListener(this);
		llShadowColor.setOnClickListener(this);
		llTextColor.setOnClickListener(this);
		llTextBoldNormal.setOnClickListener(this);
		btn_singleColor.setOnClickListener(this);
		btn_multiColor.setOnClickListener(this);

		font_data.clear();
		// Each entry is an asset path that is later passed to Typeface.createFromAsset.
		String[] fonts = getResources().getStringArray(R.array.FontFamily);
		Collections.addAll(font_data, fonts);

		color_data.clear();
		String[] colors = getResources().getStringArray(R.array.colorArray);
		Collections.addAll(color_data, colors);

		// Setting up recyclerViewFont
		recyclerViewFont = (RecyclerView) findViewById(R.id.recyclerViewFont);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewFont.setLayoutManager(layoutManager);
		recyclerViewFont.setItemAnimator(new DefaultItemAnimator());

		FontsAdpater fontsAdpater = new FontsAdpater(activity, font_data);
		recyclerViewFont.setAdapter(fontsAdpater);
		fontsAdpater.setClickListener(new FontsAdpater.FontItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				// As with most actions here, the font change runs only when AdManager calls
				// onAdDismissed. The position is final so the later callback can use it.
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						// The new face is set on the view. The style buttons later derive bold or
						// italic from whatever face the view holds.
						typeface = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(position));
						textView.setTypeface(typeface);

					}
				});

			}
		});


		// Setting up recyclerViewColorGallery
		recyclerViewColorGallery = (RecyclerView) findViewById(R.id.recyclerViewColorGallery);
		LinearLayoutManager colorGalleryLayout = new LinearLayoutManager(this);
		colorGalleryLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewColorGallery.setLayoutManager(colorGalleryLayout);
		recyclerViewColorGallery.setItemAnimator(new DefaultItemAnimator());

		ColorsAdapter colorsAdapter = new ColorsAdapter(activity, color_data);
		recyclerViewColorGallery.setAdapter(colorsAdapter);
		colorsAdapter.setClickListener(new ColorsAdapter.ColorsItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						// With the checkbox checked and the second button chosen, a tap updates
						// only secondaryColor and redraws the gradient from primaryColor to it.
						// With the checkbox unchecked, a tap replaces primaryColor and redraws a
						// solid fill.
						if (primaryColorSelected) {
							primaryColor = color_data.get(position);
						} else {
							secondaryColor = color_data.get(position);
						}

						if (useSingleColor) {
							applyTextGradient(primaryColor, primaryColor);
						} else {
							applyTextGradient(primaryColor, secondaryColor);
						}

					}
				});

			}
		});

		// Defaults are taken by index, so colorArray must hold at least 13 entries here and 21 for
		// the shadow default below, or get throws.
		primaryColor = color_data.get(11);
		secondaryColor = color_data.get(12);


		// Setting up shadow1ColorGallery
		recyclerViewShadowcolorGallery = (RecyclerView) findViewById(R.id.recyclerViewShadowcolorGallery);
		LinearLayoutManager shadow1ColorGallery = new LinearLayoutManager(this);
		shadow1ColorGallery.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewShadowcolorGallery.setLayoutManager(shadow1ColorGallery);
		recyclerViewShadowcolorGallery.setItemAnimator(new DefaultItemAnimator());

		ShadowAdapter shadow1Adapter = new ShadowAdapter(activity, color_data);
		recyclerViewShadowcolorGallery.setAdapter(shadow1Adapter);
		shadow1Adapter.setClickListener(new ShadowAdapter.ShadowItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						try {
							shadowColor = color_data.get(position);
							// The shader is cleared and primaryColor is set as the plain text
							// color, so picking a shadow drops any gradient or texture fill.
							textView.getPaint().setShader(null);
							textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor)); // set a drop shadow
							textView.setTextColor(Color.parseColor(primaryColor));
							textView.invalidate();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			}
		});

		// The seek bars use this default shadow color until a shadow is picked.
		shadowColor = color_data.get(20);

		// Setting up Textrure Pattern
		recyclerViewTexturnPattern = (RecyclerView) findViewById(R.id.recyclerViewTexturnPattern);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewTexturnPattern.setLayoutManager(linearLayoutManager);
		recyclerViewTexturnPattern.setItemAnimator(new DefaultItemAnimator());

		seekBarTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
		seekBarTextSize.setOnSeekBarChangeListener(monSeekBarChangeListener);

		textOpacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
		textOpacitySeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

		shadwoXYSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
		shadwoXYSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

		shadowRadiosSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
		shadowRadiosSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

		colorCheckBox = (CheckBox) findViewById(R.id.colorCheckBox);
		colorCheckBox.setOnClickListener(mOnColorCheckBoxClickListener);

		// This runs only after the five option panels are bound above, because addTextDialog
		// starts with hideAllViews, which reads each of them.
		addTextDialog();


		tvNormal = (TextView) findViewById(R.id.tvNormal);
		tvNormal.setOnClickListener(this);
		tvBold = (TextView) findViewById(R.id.tvBold);
		tvBold.setOnClickListener(this);
		tvItalic = (TextView) findViewById(R.id.tvItalic);
		tvItalic.setOnClickListener(this);
		tvBItalic = (TextView) findViewById(R.id.tvBItalic);
		tvBItalic.setOnClickListener(this);

	}

	/**
	 * Checking the box switches to two-color mode with the current slots. Unchecking also resets
	 * the active slot to primary and restores the button images, so the next color pick changes
	 * the solid color.
	 */
	View.OnClickListener mOnColorCheckBoxClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (((CheckBox) v).isChecked()) {
				useSingleColor = false;
				applyTextGradient(primaryColor, secondaryColor);
			} else {
				primaryColorSelected = true;
				btn_singleColor.setImageResource(R.drawable.btn_color1_hover);
				btn_multiColor.setImageResource(R.drawable.btn_color2);
				useSingleColor = true;
				applyTextGradient(primaryColor, primaryColor);
			}
		}
	};

	@Override
	public void onClick(View v) {

		//------------------------------------Runtime Permission--------------------------//
		boolean lacksPermission = !canReadWritePermission();
		// Every click routed here is blocked until read and write permission is granted. Without
		// it the permission dialog opens and nothing else happens for that click.
		if (lacksPermission) {
			openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
		}

		if (lacksPermission) return;
		//------------------------------------------------------------------------------------//

		switch (v.getId()) {
			case R.id.btn_multiColor:
				// The two color buttons choose a slot only in two-color mode; while the box is
				// unchecked they do nothing.
				if (colorCheckBox.isChecked()) {
					primaryColorSelected = false;
					btn_singleColor.setImageResource(R.drawable.btn_color1);
					btn_multiColor.setImageResource(R.drawable.btn_color2_hover);
				}
				break;
			case R.id.btn_singleColor:
				if (colorCheckBox.isChecked()) {
					primaryColorSelected = true;
					btn_singleColor.setImageResource(R.drawable.btn_color1_hover);
					btn_multiColor.setImageResource(R.drawable.btn_color2);
				}
				break;
			case R.id.btn_textColor:
				// The text color panel opens at once, without the ad callback that the other
				// panels wait for.
				hideAllViews(llColorMultiLayout);
				showView(llColorMultiLayout);
				break;
			case R.id.imgSave:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {

						// The file name in the app files directory is fixed, so each save
						// overwrites the previous image. It is set before getTextBitmap, which
						// writes to it.
						textImageFile = new File(getFilesDir(), "Text_1" + ".png");

						Intent returnIntent = new Intent();
						// The caller receives the absolute file path under the key text_path.
						returnIntent.putExtra("text_path", getTextBitmap());
						setResult(Activity.RESULT_OK, returnIntent);
						finish();
					}
				});


				break;
			case R.id.llAddText:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						addTextDialog();
					}
				});

				break;
			case R.id.llFont:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						hideAllViews(llFontLayout);
						showView(llFontLayout);
					}
				});

				break;
			case R.id.llShadowColor:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						hideAllViews(textStyleLayout);
						showView(textStyleLayout);
					}
				});

				break;

			case R.id.llTextBoldNormal:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						hideAllViews(llNormalBoldLayout);
						showView(llNormalBoldLayout);
					}
				});

				break;
			case R.id.llTextColor:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						try {
							// texture_loaded is set as soon as the asset scan starts, so repeated
							// taps never start a second scan, even while the first is still
							// running.
							if (!texture_loaded) {
								showTextureEffects();
								texture_loaded = true;
							}

						} catch (Exception e) {
							DebugMode.PrintException(e);
						}

						hideAllViews(llTextColorLayout);
						showView(llTextColorLayout);
					}
				});

				break;
			case R.id.tvNormal:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						// setTypeface(tf, NORMAL) keeps a bold or italic tf as it is, so the plain face is made first.
						textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
						textView.invalidate();
					}
				});

				break;
			case R.id.tvBold:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						// These calls apply the style on top of the view's current face, which may
						// be a font chosen from the list.
						textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
						textView.invalidate();
					}
				});

				break;
			case R.id.tvItalic:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
						textView.invalidate();
					}
				});

				break;
			case R.id.tvBItalic:
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
						textView.invalidate();
					}
				});

				break;
		}
	}


	// Add Text Dialog
	public void addTextDialog() {
		// Any open option panel is hidden before the dialog opens.
		hideAllViews(null);
		Methods.alertDialog(activity, R.layout.dialog_add_text, new Methods.DialogListener() {
			@Override
			public void onCreated(final AlertDialog dialog) {
				final EditText editText = (EditText) dialog.findViewById(R.id.editText);

				Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
				Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
							@Override
							public void onAdDismissed() {
								dialog.dismiss();
							}
						});

					}
				});

				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
							@Override
							public void onAdDismissed() {
								// Input is trimmed, so text made only of spaces counts as empty.
								// An empty value leaves the dialog open with an error and leaves
								// the current text unchanged.
								String strText = editText.getText().toString().trim();
								if (strText.isEmpty()) {
									editText.setError("Please enter text");
									editText.requestFocus();
								} else {
									textView.setText(strText);
									dialog.dismiss();
								}
							}
						});

					}
				});

			}
		});
	}


	/**
	 * The progress dialog is created once and reused, and hiding it before it exists does nothing.
	 * Any exception is logged, not thrown.
	 */
	private void setProgress(boolean isVisible) {
		try {
			if (isVisible) {
				if (materialProgressDialog == null) {
					materialProgressDialog = new MaterialProgressDialog(getActivity());
				}

				int color = Color.parseColor("#D32F2F");
				materialProgressDialog.setLoaderColor(color);
				materialProgressDialog.run();
			} else {
				if (materialProgressDialog != null) {
					materialProgressDialog.ClosePD();
				}
			}
		} catch (Exception e) {
			DebugMode.PrintException(e);
		}
	}

	private boolean texture_loaded = false;
	private ArrayList<String> texture_res = new ArrayList<>();

	/**
	 * Lists the textures asset folder off the main thread and fills texture_res with paths
	 * relative to the assets root, so a file a.png becomes textures/a.png. The adapter is built in
	 * onPostExecute, back on the main thread, and the progress dialog then closes.
	 */
	private void showTextureEffects() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setProgress(true);
			}

			@Override
			protected Void doInBackground(Void... voids) {
				try {
					String[] effectlist = getAssets().list("textures");
					// If listing throws, the adapter is still built from whatever texture_res
					// holds, which is empty on the first run.
					texture_res.clear();
					for (String fileName : effectlist) {
						texture_res.add("textures/" + fileName);
					}
				} catch (Exception e) {
					DebugMode.PrintException(e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				setBackgroundPatternAdapter();
				setProgress(false);
			}
		}.execute();
	}

	private void setBackgroundPatternAdapter() {
		BackgroundPatternsAdapter backgroundPatternsAdapter = new BackgroundPatternsAdapter(activity, texture_res);
		recyclerViewTexturnPattern.setAdapter(backgroundPatternsAdapter);
		backgroundPatternsAdapter.setClickListener(new BackgroundPatternsAdapter.BackgroundPatternsItemClickListener() {
			@Override
			public void onItemClick(View v, final int position) {
				AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
					@Override
					public void onAdDismissed() {
						Uri imageUri = Uri.parse("file:///android_asset/" + texture_res.get(position));
						Glide.with(getApplicationContext()).asBitmap().load(imageUri).into(new CustomTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
								updateTextureBitmap(resource);
							}

							@Override
							public void onLoadCleared(Drawable placeholder) {

							}
						});

					}
				});

			}
		});
	}


	/**
	 * A null bitmap is ignored. REPEAT on both axes tiles the texture across the glyphs. Setting
	 * it replaces any gradient shader, and a later color or shadow pick replaces or clears it.
	 */
	private void updateTextureBitmap(Bitmap resource) {
		if (resource != null) {
			try {
				BitmapShader shader = new BitmapShader(resource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				textView.getPaint().setShader(shader);
				textView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Builds a vertical two-stop gradient from y = textSize to y = 2 × textSize, and CLAMP fills
	 * above the band with the first color and below it with the second. For example, textSize 30
	 * blends between y 30 and y 60. Equal colors give a solid fill. The parameters shadow the
	 * fields of the same name, so callers choose the slots. A string that parseColor rejects is
	 * caught and printed, and the old shader stays.
	 */
	public void applyTextGradient(String primaryColor, String secondaryColor) {
		float x0, y0, x1, y1;
		try {
			x0 = 0;
			y0 = textSize*1; // top
			x1 = 0;
			y1 = textSize*2; // bottom

			Shader mTextShader = new LinearGradient(x0, y0, x1, y1, new int[]{Color.parseColor(primaryColor), Color.parseColor(secondaryColor)}, new float[]{0, 1}, Shader.TileMode.CLAMP); // apply two colors to the text for the gradient
			textView.getPaint().setShader(mTextShader);
			textView.getPaint().setStrokeWidth(5);
			textView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// The cancel result is set before the ad, so it is already in place whenever finish runs
		// in the callback.
		setResult(RESULT_CANCELED);
		AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
			@Override
			public void onAdDismissed() {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any open progress dialog and the inherited alert are dismissed on every result; failures
		// are only logged.
		try {
			setProgress(false);
			alert.dismissAlertDialog();
		} catch (Exception e) {
			DebugMode.printException(e);
		}

		// Edit Text Result
		if (requestCode == 555 && resultCode == RESULT_OK && data != null) {
			// Request code 555 with RESULT_OK carries replacement text. The value under
			// edttext_path is shown as the text itself, and a missing or empty value changes
			// nothing.
			if (data.getExtras() != null) {
				if (data.getExtras().containsKey("edttext_path")) {
					String path = data.getStringExtra("edttext_path");
					if (path != null && path.length() != 0) {
						try {
							textView.setText(path);
						} catch (Exception e) {
							DebugMode.PrintException(e);
						}
					}
				}
			}

		}
	}

	/**
	 * One listener serves all four seek bars and tells them apart by id. Each change applies at
	 * once, without the ad callback.
	 */
	SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
				case R.id.seekBarTextSize:
					// With one argument, setTextSize treats the value as sp. The same number moves
					// the gradient band, but an existing gradient is rebuilt only on the next
					// color change.
					textSize = progress;
					textView.setTextSize(textSize);
					break;
				case R.id.shadwoXYSeekBar:
					// Integer division maps progress in steps of five onto offsets around zero: 0
					// gives -10, 50 gives 0, and 73 gives 14 - 10 = 4.
					shadowOffset = (progress / 5) - 10;
					textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor)); // set a drop shadow
					textView.invalidate();
					break;
				case R.id.shadowRadiosSeekBar:
					// Progress 73 gives radius 14. A radius of 0 removes the shadow layer
					// entirely.
					shadowRadius = (progress / 5);
					textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor)); // set a drop shadow
					textView.invalidate();
					break;
				case R.id.textOpacitySeekBar:
					try {
						// Alpha applies to the whole view, shadow included; progress 50 gives 0.5.
						textView.setAlpha(progress / 100.0f);

					} catch (Exception e) {
						DebugMode.PrintException(e);
					}
					break;

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};


	/**
	 * Forces a layout at the frame's measured size, takes its drawing cache and writes it as PNG
	 * to textImageFile; the quality argument does not change PNG output. An IOException is logged
	 * and the path is still returned.
	 */
	private String getTextBitmap() {
		textviewLayout.setDrawingCacheEnabled(true);
		textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
		Bitmap b = textviewLayout.getDrawingCache(true);
		try {

			FileOutputStream out = new FileOutputStream(textImageFile);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

		} catch (IOException e) {
			DebugMode.PrintException(e);
		}
		Utils.refreshdeleteGallery(getActivity(), textImageFile);
		System.out.println("Kiantext_path:" + textImageFile.getAbsolutePath());
		return textImageFile.getAbsolutePath();
	}

	/**
	 * Hides each of the five option panels that is visible, except the one passed in; null hides
	 * all of them. Only visible panels are passed to hideView.
	 */
	public void hideAllViews(View view) {
		if (view != null) {
			if (view != llColorMultiLayout && llColorMultiLayout.getVisibility() == View.VISIBLE) {
				hideView(llColorMultiLayout);
			}
			if (view != llFontLayout && llFontLayout.getVisibility() == View.VISIBLE) {
				hideView(llFontLayout);
			}
			if (view != textStyleLayout && textStyleLayout.getVisibility() == View.VISIBLE) {
				hideView(textStyleLayout);
			}
			if (view != llNormalBoldLayout && llNormalBoldLayout.getVisibility() == View.VISIBLE) {
				hideView(llNormalBoldLayout);
			}
			if (view != llTextColorLayout && llTextColorLayout.getVisibility() == View.VISIBLE) {
				hideView(llTextColorLayout);
			}
		} else {
			if (llColorMultiLayout.getVisibility() == View.VISIBLE) {
				hideView(llColorMultiLayout);
			}
			if (llFontLayout.getVisibility() == View.VISIBLE) {
				hideView(llFontLayout);
			}
			if (textStyleLayout.getVisibility() == View.VISIBLE) {
				hideView(textStyleLayout);
			}
			if (llNormalBoldLayout.getVisibility() == View.VISIBLE) {
				hideView(llNormalBoldLayout);
			}
			if (llTextColorLayout.getVisibility() == View.VISIBLE) {
				hideView(llTextColorLayout);
			}
		}

	}

	/**
	 * From Jelly Bean on, fades alpha to 0 over 100 ms and sets GONE when the fade ends. Older
	 * versions hide the view at once.
	 */
	public void hideView(final View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					v.setVisibility(View.GONE);
				}
			});
		} else v.setVisibility(View.GONE);
	}

	/**
	 * Animates alpha to 1 over 100 ms and sets VISIBLE only when the animation ends. A GONE panel
	 * therefore appears at full opacity once those 100 ms have passed.
	 */
	public void showView(final View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					v.setVisibility(View.VISIBLE);
				}
			});
		} else v.setVisibility(View.VISIBLE);
	}

}
