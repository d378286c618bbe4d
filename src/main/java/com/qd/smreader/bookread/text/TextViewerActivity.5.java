package com.qd.smreader.bookread.text;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.chapter.loader.ChapterInfoLoader;
import com.qd.smreader.bookread.text.textpanel.PageProgress;
import com.qd.smreader.bookread.text.textpanel.StateBannerView;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.common.widget.dialog.ProgressDialog2;
import com.qd.smreader.data.BookRecord;
import com.qd.smreader.download.DownloadHelper;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.LogUtil;
import com.qd.smreaderlib.util.StringUtil;

import java.io.File;

public class TextViewerActivity extends ViewerActivity {
	public static boolean enabled = true;

	Resources resources;

	public boolean autoScroll;

	TextDraw textDraw = null;

	private int indexOffset = 0;

	SettingManager settings;

	volatile boolean autoScrolling = false;


	StateBannerView bannerView;

	/** 章节跳转的目标文件 */
	File bookFile = null;

	/** 头部章节跳转的节点 */
	private View headJumpView = null;
	/** 尾部章节跳转的节点 */
	private View endJumpView = null;

	/** 压缩包内上一个或下一个文件的名字 */
	String jumpTargetName = null;
	boolean isJumping = false;

	public BookRecord bookRecord = null;

	/** 需要加载的章节是否为下一章 */
	boolean jumpForward = false;

	/**
	 * 准备章节跳转的提示内容，direction 为 1 时是尾部（下一章），否则是头部（上一章）
	 */
	static void showChapterJump(TextViewerActivity activity, int direction) {
		// Any exception thrown while preparing the prompt is only logged, never rethrown, so the
		// caller sees no failure.
		try {
			boolean needLoadChapter = false;
			if (!activity.isJumping) {
				// While auto-scrolling, reaching the end pauses scrolling and jumps to the next
				// chapter directly, without showing the prompt or setting isJumping.
				if (activity.autoScrolling && direction == 1) {
					activity.pauseAutoScroll();
					activity.jumpChapter(true, false, 0, true, false);
				} else {
					activity.isJumping = true;
					if (activity.isChapterMode) {
						Intent intent = activity.getIntent();
						if (direction == 1) {
							String chapterName = intent.getStringExtra("next_chapter");
							if (StringUtil.isEmpty(chapterName)) {
								// A missing "isLast" extra counts as true, so the "none" label is
								// shown instead of loading a next chapter.
								if (intent.getBooleanExtra("isLast", true)) {
									chapterName = activity.getString(R.string.common_label_none);
								} else {
									activity.jumpForward = true;
									// A single space is a placeholder until the adjacent chapter's
									// info is loaded below. jumpForward records which side that
									// load is for.
									chapterName = " ";
									needLoadChapter = true;
								}
							}
							((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(chapterName);
							if (activity.hideEndLabel) {
								((TextView) activity.findViewById(R.id.jumplabel_end)).setVisibility(View.GONE);
							} else {
								((TextView) activity.findViewById(R.id.jumplabel_end)).setVisibility(View.VISIBLE);
							}
							activity.finishJump();
						} else {
							String chapterName = intent.getStringExtra("previous_chapter");
							if (StringUtil.isEmpty(chapterName)) {
								// A missing "chapterIndex" extra counts as 0, the first chapter,
								// so there is no previous chapter.
								if (intent.getIntExtra("chapterIndex", 0) == 0) {
									chapterName = activity.getString(R.string.common_label_none);
								} else {
									activity.jumpForward = false;
									chapterName = " ";
									needLoadChapter = true;
								}
							}
							((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(chapterName);
							activity.showHeadJump();
							activity.enableHeadShow();
						}
						// 章节名未知时加载相邻章节的信息
						if (needLoadChapter) {
							// The chapter loaded is one step from the current index. For example,
							// at index 4 a forward jump loads 5 and a backward jump loads 3.
							int chapterIndex = activity.getIntent().getIntExtra("chapterIndex", 0);
							ChapterInfoLoader loader = new AdjacentChapterLoader(activity);
							if (activity.jumpForward) {
								chapterIndex++;
								loader.setChapterIndex(chapterIndex);
							} else {
								chapterIndex--;
								loader.setChapterIndex(chapterIndex);
							}
							loader.setBookId(activity.bookId);
							loader.setUrl(activity.getIntent().getStringExtra("key_primeval_url"));
							loader.load(activity.bookPath, 0);
						}
					} else if (!activity.isFileType(".zip") && !activity.isFileType(".rar")) {
						if (direction == 1) {
							if (activity.isOnlineBook()) {
								// An online book is forced to 100% only on its last chapter. For
								// example, with a total of 30 that is index 29 or later.
								if (activity.chapterPage != null
										&& activity.currentChapter >= activity.chapterPage.getTotal() - 1) {
									PageProgress.getInstance().setPercent(1.0F);
									if (activity.bannerView != null) {
										activity.bannerView.setPercent(1.0F);
									}
								}
							} else {
								PageProgress.getInstance().setPercent(1.0F);
								if (activity.bannerView != null) {
									activity.bannerView.setPercent(1.0F);
								}
							}
							LogUtil.debug("show Jump_end");
							// The second end line di_end2 is hidden for .ndb, .qdb, .ndz and .qdz
							// files and shown for all others.
							if (!activity.isFileType(".txt")
									&& (activity.isFileType(".ndb") || activity.isFileType(".qdb")
											|| activity.isFileType(".ndz") || activity.isFileType(".qdz"))) {
								activity.findViewById(R.id.di_end2).setVisibility(View.GONE);
							} else {
								activity.findViewById(R.id.di_end2).setVisibility(View.VISIBLE);
							}
							// When opened from RARBrowser, the target name is hidden and only the
							// label and the return button remain.
							if (activity.fromTag != null && activity.fromTag.equals("RARBrowser")) {
								activity.findViewById(R.id.jumpgoal_end).setVisibility(View.GONE);
								((TextView) activity.findViewById(R.id.jumplabel_end)).setTextSize(20.0F);
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(R.string.next_article));
								((TextView) activity.findViewById(R.id.jumpother_end))
										.setText(activity.resources.getString(R.string.common_button_return));
							} else if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
											.contains("ndaction:readonline") || activity.getIntent().getExtras()
											.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								// A chapter name found in bookSource is used first. The chapter
								// list page is only consulted when that name is empty and
								// downloading is allowed.
								String name = getChapterName(activity.bookSource, activity.currentChapter + 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
								} else if (DownloadHelper.canDownload()) {
									// 章节列表每页 20 章
									int pageIndex = (activity.currentChapter + 1) / 20 + 1;
									// The list page is loaded only when none is cached or the
									// cached page is not the one holding the target chapter.
									if (activity.chapterPage != null) {
										if (activity.chapterPage.getPageIndex() != pageIndex) {
											activity.loadChapterPage(-2, false, true, activity.isSilentLoad(), false);
										}
									} else {
										activity.loadChapterPage(-2, false, true, activity.isSilentLoad(), false);
									}
									// An index past the last chapter (total - 1) means there is no
									// next chapter.
									if (activity.currentChapter + 1 > activity.chapterPage.getTotal() - 1) {
										((TextView) activity.findViewById(R.id.jumpgoal_end))
												.setText(R.string.common_label_none);
									} else if (activity.chapterNames != null && !activity.chapterNames.isEmpty()) {
										// This is the offset within the 20-entry page. For
										// example, chapter 40 gives 40 % 20 = 0, the first name on
										// its page.
										int position = (activity.currentChapter + 1) % 20;
										// If the loaded names are fewer than the offset needs,
										// "none" is shown rather than reading past the list.
										if (position <= activity.chapterNames.size() - 1) {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(activity.chapterNames.get(position));
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(R.string.common_label_none);
										}
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_end)).setText("");
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_end)).setText("");
								}
								((TextView) activity.findViewById(R.id.jumplabel_end)).setTextSize(20.0F);
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(R.string.next_article));
								((TextView) activity.findViewById(R.id.jumpother_end))
										.setText(activity.resources.getString(R.string.common_button_return));
							} else {
								activity.findViewById(R.id.jumplabel_end).setVisibility(View.VISIBLE);
								// bookFile records which file the jump will open; it is nextFile
								// here and previousFile for the head prompt.
								activity.bookFile = activity.nextFile;
								((TextView) activity.findViewById(R.id.jumpother_end))
										.setText(activity.resources.getString(R.string.common_button_return));
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(R.string.next_article));
								// A "nextName" extra takes precedence over any name derived from
								// the file or reader.
								if (activity.getIntent().getStringExtra("nextName") != null) {
									((TextView) activity.findViewById(R.id.jumpgoal_end))
											.setText(activity.getIntent().getStringExtra("nextName"));
								} else if (activity.nextFile != null) {
									// .ndz and .qdz names are shown without their extension, e.g.
									// "book.ndz" becomes "book".
									if (!activity.isFileType(".ndz") && !activity.isFileType(".qdz")) {
										if (activity.isFileType(".chm")) {
											String name = activity.chmReader.getItem(activity.chmNextIndex).getName();
											((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
										} else if (activity.isFileType(".epub")) {
											int nextIndex = activity.epubReader.getNextIndex(activity.currentChapter);
											String name = activity.epubReader.getChapter(nextIndex).getTitle();
											((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(activity.nextFile.getName());
										}
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_end))
												.setText(activity.nextFile.getName()
														.substring(0, activity.nextFile.getName().lastIndexOf('.')));
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_end))
											.setText(R.string.common_label_none);
								}
							}
							// Only the end prompt clears isJumping here; the head prompt branches
							// do not call finishJump.
							activity.finishJump();
						} else {
							LogUtil.debug("show Jump_pre");
							activity.bookFile = activity.previousFile;
							((TextView) activity.findViewById(R.id.jumpother_head))
									.setText(activity.resources.getString(R.string.common_button_return));
							((TextView) activity.findViewById(R.id.jumplabel_head))
									.setText(activity.resources.getString(R.string.pre_article));
							((TextView) activity.findViewById(R.id.jumplabel_head)).setTextSize(20.0F);
							if (activity.getIntent().getStringExtra("preName") != null) {
								((TextView) activity.findViewById(R.id.jumpgoal_head))
										.setText(activity.getIntent().getStringExtra("preName"));
							} else if (activity.previousFile != null) {
								if (!activity.isFileType(".ndz") && !activity.isFileType(".qdz")) {
									if (activity.isFileType(".chm")) {
										String name = activity.chmReader.getItem(activity.chmPreviousIndex).getName();
										((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
									} else if (activity.isFileType(".epub")) {
										int previousIndex = activity.epubReader.getPreviousIndex(activity.currentChapter);
										String name = activity.epubReader.getChapter(previousIndex).getTitle();
										((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_head))
												.setText(activity.previousFile.getName());
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_head))
											.setText(activity.previousFile.getName()
													.substring(0, activity.previousFile.getName().lastIndexOf('.')));
								}
							} else {
								((TextView) activity.findViewById(R.id.jumpgoal_head))
										.setText(R.string.common_label_none);
							}
							// This runs after the file-based name above, so for online reading or
							// listening it replaces that name.
							if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
											.contains("ndaction:readonline") || activity.getIntent().getExtras()
											.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								String name = getChapterName(activity.bookSource, activity.currentChapter - 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
								} else if (DownloadHelper.canDownload()) {
									// At chapter 0 there is no previous chapter, so no list page
									// is loaded.
									if (activity.currentChapter - 1 < 0) {
										((TextView) activity.findViewById(R.id.jumpgoal_head))
												.setText(R.string.common_label_none);
									} else {
										// For example, at chapter 21 the previous chapter is 20,
										// which is on page 20 / 20 + 1 = 2 at offset 0.
										int pageIndex = (activity.currentChapter - 1) / 20 + 1;
										if (activity.chapterPage != null) {
											if (activity.chapterPage.getPageIndex() != pageIndex) {
												activity.loadChapterPage(-1, false, true, activity.isSilentLoad(), false);
											}
										} else {
											activity.loadChapterPage(-1, false, true, activity.isSilentLoad(), false);
										}
										if (activity.chapterNames != null && !activity.chapterNames.isEmpty()) {
											int position = (activity.currentChapter - 1) % 20;
											if (position <= activity.chapterNames.size() - 1) {
												((TextView) activity.findViewById(R.id.jumpgoal_head))
														.setText(activity.chapterNames.get(position));
											} else {
												((TextView) activity.findViewById(R.id.jumpgoal_head))
														.setText(R.string.common_label_none);
											}
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_head)).setText("");
										}
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_head)).setText("");
								}
							}
							if (activity.fromTag != null && activity.fromTag.equals("RARBrowser")) {
								((TextView) activity.findViewById(R.id.jumpgoal_head)).setVisibility(View.GONE);
							}
							activity.showHeadJump();
							activity.enableHeadShow();
						}
					} else if (direction == 1) {
						PageProgress.getInstance().setPercent(1.0F);
						// The name shown is the archive entry path after its last backslash or
						// slash. For example, "dir\sub\c.txt" becomes "c.txt".
						if (activity.fileIndex + 1 < activity.fileList.size()) {
							String path = activity.fileList.get(activity.fileIndex + 1);
							if (path.contains("\\")) {
								activity.jumpTargetName = path.substring(path.lastIndexOf("\\") + 1);
							} else {
								activity.jumpTargetName = path.substring(path.lastIndexOf("/") + 1);
							}
						} else {
							activity.jumpTargetName = null;
						}
						((TextView) activity.findViewById(R.id.jumpother_end))
								.setText(activity.resources.getString(R.string.back_to_lib));
						((TextView) activity.findViewById(R.id.jumplabel_end))
								.setText(activity.resources.getString(R.string.next_article));
						if (activity.jumpTargetName != null) {
							((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(activity.jumpTargetName);
						} else {
							((TextView) activity.findViewById(R.id.jumpgoal_end))
									.setText(R.string.common_label_none);
						}
						activity.finishJump();
					} else {
						// A fileIndex of 0 or less means there is no previous entry.
						if (activity.fileIndex <= 0) {
							activity.jumpTargetName = null;
						} else {
							String path = activity.fileList.get(activity.fileIndex - 1);
							if (path.contains("\\")) {
								activity.jumpTargetName = path.substring(path.lastIndexOf("\\") + 1);
							} else {
								activity.jumpTargetName = path.substring(path.lastIndexOf("/") + 1);
							}
						}
						((TextView) activity.findViewById(R.id.jumpother_head))
								.setText(activity.resources.getString(R.string.back_to_lib));
						((TextView) activity.findViewById(R.id.jumplabel_head))
								.setText(activity.resources.getString(R.string.pre_article));
						if (activity.jumpTargetName != null) {
							((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(activity.jumpTargetName);
						} else {
							((TextView) activity.findViewById(R.id.jumpgoal_head))
									.setText(R.string.common_label_none);
						}
						activity.showHeadJump();
						activity.enableHeadShow();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error(e);
		}
	}

	/**
	 * 使头部章节跳转菜单生效并展现出来
	 * 
	 */
	final void enableHeadShow() {
		textDraw.setHEshow(true);
	}

	/**
	 * 显示头部章节跳转的节点
	 * 
	 */
	final void showHeadJump() {
		// Returning early stops the animation from replaying and the text from being shifted a
		// second time.
		if (headJumpView.getVisibility() == View.VISIBLE) {
			return;
		}
		headJumpView.setVisibility(View.VISIBLE);
		findViewById(R.id.jumpother_head).setEnabled(true);
		findViewById(R.id.jumpi_head).setEnabled(true);

		Animation show_head_anim;
		show_head_anim = AnimationUtils
				.loadAnimation(this, R.anim.show_jump_top_anim);
		TranslateAnimation translate;
		// The shift is 70 scaled by density; for example, a scale of 2 gives 140 px. fillAfter
		// keeps the text shifted once the 300 ms animation ends.
		float translation = settings.getDensityScale()
				* 70.0F;
		translate = new TranslateAnimation(0, 0, 0, translation);
		translate.setDuration(300L);
		translate.setFillAfter(true);
		textDraw.startAnimation(translate);
		headJumpView.startAnimation(show_head_anim);
	}

	/**
	 * 隐藏头部章节跳转的节点
	 */
	final void hideHeadJump() {
		if ((headJumpView != null)
				&& (headJumpView.getVisibility() == View.VISIBLE)) {
			Animation hide_head_anim;
			hide_head_anim = AnimationUtils.loadAnimation(this,
					R.anim.hide_jump_top_anim);
			TranslateAnimation translate;
			float translation = settings.getDensityScale()
					* 70.0F;
			// This reverses the show animation, moving the text from the shifted offset back to 0.
			translate = new TranslateAnimation(0, 0, translation, 0);
			translate.setDuration(300L);
			translate.setFillAfter(true);
			// The view is hidden and its buttons disabled before the animation plays, so taps on
			// the prompt while it slides out do nothing.
			headJumpView.setVisibility(View.GONE);
			findViewById(R.id.jumpother_head).setEnabled(false);
			findViewById(R.id.jumpi_head).setEnabled(false);
			headJumpView.startAnimation(hide_head_anim);
			textDraw.startAnimation(translate);
			// The listener is attached after startAnimation. This still catches the end, because
			// the animation only runs on later frames of this UI thread.
			translate
					.setAnimationListener(new HeadJumpHideListener(this));
		}
	}

	/**
	 * 结束章节跳转
	 * 
	 */
	final void finishJump() {
		isJumping = false;
		refreshJumpState();
	}

	/**
	 * 隐藏尾部章节跳转的节点
	 */
	final void hideEndJump() {
		if (endJumpView.getVisibility() == View.VISIBLE) {
			Animation hide_end_anim, end_anim_text;
			hide_end_anim = AnimationUtils.loadAnimation(this,
					R.anim.hide_jump_bottom_anim);
			end_anim_text = AnimationUtils.loadAnimation(this,
					R.anim.hide_jump_bottom_text_anim);
			// fillAfter keeps the text at the animation's end position after it finishes.
			end_anim_text.setFillAfter(true);
			endJumpView.setVisibility(View.GONE);
			findViewById(R.id.jumpother_end).setEnabled(false);
			findViewById(R.id.jumpi_end).setEnabled(false);

			endJumpView.startAnimation(hide_end_anim);
			textDraw.startAnimation(end_anim_text);

			end_anim_text.setAnimationListener(new EndJumpHideListener(this));
		}
	}

	/**
	 * 处理Dialog生成：退出、听书、下载提示对话框，其余为加载对话框。
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// 460 builds the exit confirmation. 457 and 458 share the listen dialog, and the listener
		// receives the id to tell them apart. 461 and 462 are the download prompts. Any other id
		// gets a loading dialog.
		switch (id) {
		case 460:
			dialog = new CustomDialogBuilder(this)
					.setTitle(R.string.hite_humoral)
					.setMessage(R.string.hint_exit_textviewer)
					.setPositiveButton(R.string.common_btn_confirm,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.cancel, new ExitCancelListener(this))
					.create();
			break;
		case 457:
		case 458: {
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.setTitle(R.string.title_listen_dialog);

			ScrollView scrollview = new ScrollView(this);
			final int SCROLL_TEXT_ORIENTATION_PADDING = 10;
			TextView scrollTextView = new TextView(this);
			scrollTextView.setTextColor(getResources().getColor(R.color.common_black));
			scrollTextView.setTextSize(20);
			scrollTextView.setPadding(SCROLL_TEXT_ORIENTATION_PADDING,
					SCROLL_TEXT_ORIENTATION_PADDING, SCROLL_TEXT_ORIENTATION_PADDING,
					SCROLL_TEXT_ORIENTATION_PADDING);

			scrollTextView.setText(getString(R.string.hint_other_audio_palying));
			scrollTextView.setScrollContainer(true);
			scrollview.addView(scrollTextView);

			builder.setView(scrollview);
			builder.setPositiveButton(R.string.common_btn_confirm, new AudioConfirmListener(this, id));
			builder.setNegativeButton(R.string.cancel, new AudioCancelListener(this));
			dialog = builder.create();
			break;
		}

		case 461: {
			// Returning here has the same effect as assigning dialog and breaking.
			return (new CustomDialogBuilder(this))
					.setTitle(R.string.hite_humoral)
					.setMessage(R.string.read_download_hint)
					.setPositiveButton(R.string.common_btn_confirm,
							new DownloadConfirmListener(this))
					.setNegativeButton(R.string.cancel, new DownloadCancelListener(this))
					.create();
		}

		case 462: {
			return (new CustomDialogBuilder(this))
					.setTitle(R.string.hite_humoral)
					.setMessage(R.string.read_download_stop)
					.setPositiveButton(R.string.common_btn_confirm,
							new DownloadStopConfirmListener(this))
					.setNegativeButton(R.string.cancel, new DownloadStopCancelListener(this))
					.create();
		}

		default:
			ProgressDialog2 progressDlg = new ProgressDialog2(this);
			progressDlg.setMessage(resources
					.getString(R.string.common_message_isLoading));
			progressDlg.setIndeterminateMode(true);
			// The loading dialog cannot be cancelled, so the back key does not dismiss it while
			// loading.
			progressDlg.setCancelable(false);
			dialog = progressDlg;
			break;
		}
		return dialog;
	}
	
}
