/*
 * Lays out the pages of a chapter-based text book and marks highlights on them. buildPage fills a
 * page forward, starting from the unfinished rest of the previous page's last paragraph or from a
 * character offset. buildPageAfter walks the file backward from a page's first paragraph to build
 * the page before it. Both read each paragraph through SentenceLocator and place it with
 * Page.layoutLine until the page height is reached. drawHighlights then adds favorite marks,
 * keyword marks and underlines, using the page text's x,y character-position array. init must run
 * before any build, since isReady returns null results until then; readOffset is shared state that
 * each build resets and advances.
 */
package com.qd.smreader.bookread.text.textpanel.page;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.readfile.SentenceLocator;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextMeasurer;
import com.qd.smreader.bookread.text.textpanel.source.ChapterInfo;
import com.qd.smreader.bookread.text.textpanel.source.ChapterProvider;
import com.qd.smreader.bookread.text.textpanel.source.ChapterProviderExt;
import com.qd.smreader.common.ScreenInsets;
import com.qd.smreader.favorite.model.FavoriteItem;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.book.BookFile;
import com.qd.smreaderlib.book.ChapterFile;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

public final class PageBuilder {
	private TextDraw textDraw = null;
	private ChapterProvider chapterProvider = null;
	private TextMeasurer measurer = null;
	private Paint paint = null;
	private PageListener callback = null;
	private int fontSizePx = 0;
	private int pageHeight = 0;
	private int pageWidth = 0;

	private SettingManager settings = null;

	/**
	 * Read offset passed to each SentenceLocator.create; it is set to 0 at the start of every
	 * build, then taken from a paragraph's end offset going forward or its start offset going
	 * backward.
	 */
	private int readOffset = 0;

	/**
	 * Note height stored by layoutNoteHeight; it stays -1 until then, and measureNoteHeight reuses
	 * it only when it is positive.
	 */
	private float cachedNoteHeight = -1;

	/**
	 * Set only by init; every public build method checks it through isReady.
	 */
	private boolean ready = false;

	private String keyword;

	public PageBuilder(TextDraw textDraw) {
		super();
		this.textDraw = textDraw;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void init(PageListener callback, TextMeasurer measurer, Paint paint, int pageHeight, ChapterProvider chapterProvider, int pageWidth) {
		this.settings = SettingManager.getInstance();
		// Pixel font size is scaledDensity times (level + 12), rounded by adding 0.5 and
		// truncating; for example density 3 and level 4 give 3 * 16 + 0.5 = 48.5, so 48.
		this.fontSizePx = Float.valueOf((ApplicationInit.appContext.getResources().getDisplayMetrics().scaledDensity) * (settings.getTextSizeLevel() + 12) + 0.5f).intValue();
		this.callback = callback;
		this.measurer = measurer;
		this.paint = paint;
		this.pageHeight = pageHeight;
		this.chapterProvider = chapterProvider;
		this.pageWidth = pageWidth;
		this.ready = true;
	}

	private boolean isReady() {
		if (!ready) {
			Logger.error("init has not completed");
			return false;
		}
		return true;
	}

	/**
	 * 排版 previous 之后的一页；previous 为空时从章节的当前读取位置开始
	 */
	public final synchronized Page buildPage(int chapterIndex, Page previous, int charOffset) {
		if (!isReady()) {
			return null;
		}
		// Each build starts the read offset afresh so a value left by an earlier build is not
		// reused.
		readOffset = 0;
		// When the previous page closed its chapter, layout moves to byte 0 of the next chapter
		// and drops the previous page and char offset.
		if (previous != null && previous.isChapterEnd()) {
			int newIndex = chapterIndex + 1;

			BookFile chapterFile = getChapterFile(newIndex);
			if (chapterFile != null) {
				try {
					chapterFile.seek(0L, true);
				} catch (IOException e) {
					Logger.error(e);
				}
			}
			previous = null;
			charOffset = 0;
			chapterIndex = newIndex;
		}

		BookFile chapterFile = getChapterFile(chapterIndex);

		if (chapterFile == null) {
			return null;
		}

		// 已读到章节末尾时回到章节开头
		try {
			// A file pointer at or past the last byte means the chapter was read through, so
			// layout would find no text without this rewind.
			if (chapterFile != null && chapterFile.getFilePointer() + 1 >= chapterFile.getLength()) {
				chapterFile.seek(0L, true);
			}
		} catch (Exception e) {
			Logger.warn(e);
		}
		// Null here means the loop must read a fresh paragraph; otherwise this is the remainder of
		// the previous page's last paragraph, or the paragraph at charOffset.
		SentenceLocator sentence = loadLastLine(chapterFile, previous, charOffset);

		// Only the first pass lays out the carried-over paragraph in forced mode; after that, each
		// pass reads a new one.
		boolean forceMode = true;
		float y = 0;

		Page page = obtainPage();
		page.setChapterIndex(chapterIndex);
		y = fontSizePx;

		try {
			page.setChapterLength(chapterFile.getLength());
			// The chapter note goes only at the very start of a chapter: no previous page, with
			// both file position and char offset within 3. The body then starts below the note,
			// and forced mode is turned off.
			if (previous == null && chapterFile.getPosition() <= 3 && charOffset <= 3 && hasNoteText()) {
				y = layoutNoteHeight(page, chapterIndex);
				forceMode = false;
			}
		} catch (Exception e) {
			recyclePage(page);
			return null;
		}

		try {
			while (true) {
				if (!forceMode || sentence == null) {
					sentence = SentenceLocator.create(chapterFile, measurer, settings, chapterFile.getTextFormat(), getCurrentChapterName(), readOffset);
				}

				if (sentence != null && sentence.getLineCount() != 0) {
					readOffset = sentence.getEndReadOffset();
				}
				// No paragraph left means the chapter text is exhausted, so this page is its last.
				if (sentence == null) {
					page.setEnd(true);
					drawHighlights(page, ((ChapterFile) chapterFile).getEncodeCode());
					return page;
				}

				if (forceMode) {
					page.setFirstLine(forceMode);
				}
				y = page.layoutLine(sentence, y, paint, forceMode);
				page.addLine(sentence);
				forceMode = false;

				// Scroll mode stops 2 px short of the page height. Once the page is full, it is
				// marked as the chapter end only if the last paragraph was not split (split index
				// -1) and reaches the file's last byte.
				if (y < (isScrollMode() ? pageHeight - 2 : pageHeight)) {
					continue;
				} else if (sentence.getSplitIndex() == -1 && (sentence.getEndByte() + 1 >= chapterFile.getLength())) {
					page.setEnd(true);
				}
				break;
			}
		} catch (Exception e) {
			recyclePage(page);
			Logger.error(e);
			return null;
		}

		if (page != null && (page.getLines() == null || page.getLines().size() == 0)) {
			recyclePage(page);
		}
		drawHighlights(page, ((ChapterFile) chapterFile).getEncodeCode());
		return page;
	}

	/**
	 * 以 page 为基准向前排版，得到它前面的一页
	 */
	public final synchronized Page buildPageAfter(int offset, Page page) {
		// Builds the page that precedes page; offset is the extra spacing added to each line
		// height (fontSizePx + offset).
		if (page == null || !isReady()) {
			return null;
		}
		float pageHeight = this.pageHeight;
		Page newPage = null;

		int chapterIndex = 0;
		// A blank page sits at a chapter start, so the page before it comes from the previous
		// chapter.
		if (isPageBlank(page)) {
			chapterIndex = page.getChapterIndex() - 1;
		} else {
			chapterIndex = page.getChapterIndex();
		}

		// none before the first chapter, nor before a chapter whose predecessor the source does not
		// hold (an archive entry or an epub chapter is read alone)
		if (chapterIndex < 0 || chapterProvider.getChapter(chapterIndex) == null) {
			return null;
		}

		newPage = obtainPage();
		newPage.setChapterIndex(chapterIndex);
		LinkedList<SentenceLocator> sentences = new LinkedList<>();
		// Fills sentences front-first and returns their total height; an empty list makes this
		// method return null.
		float contentHeight = collectPreviousLines(sentences, offset, page);
		try {
			newPage.setChapterLength(chapterProvider.getChapter(chapterIndex).getLength());
		} catch (IOException e) {
			Logger.error(e);
		}

		if (sentences.size() != 0) {
			float y = fontSizePx;
			float noteOffset = 0;

			// If the backward walk reached byte 0 and the text does not fill the page, the page is
			// rebuilt forward from the chapter start, so the first page looks the same in both
			// directions. The page obtained above is handed back as the cached page, so buildPage
			// reuses it.
			if (sentences.getFirst().getStartByte() == 0 && (contentHeight < pageHeight)) {
				if (!isScrollMode() || !hasNoteText()) {
					callback.setCachedPage(newPage);
					try {
						getChapterFile(chapterIndex).seek(0L, true);
					} catch (IOException e) {
						Logger.error(e);
						return null;
					}
					newPage = buildPage(chapterIndex, null, 0);
					if (newPage != null) {
						newPage.setBackward(true);
					}
					return newPage;

				} else {
					// In scroll mode with a note, the note and chapter-name height is checked
					// against the space left. If it does not fit, the page is shifted and
					// shortened instead of laying out the note.
					noteOffset = measureNoteHeight(chapterProvider.getChapterIndex()) + HeaderFooterPainter.getChapterNameHeight();

					if (noteOffset > pageHeight - contentHeight) {
						newPage.setOffset((int) contentHeight + 1 - (fontSizePx + offset));
						pageHeight = contentHeight - 1;
						noteOffset = 0;
					} else {
						y = layoutNoteHeight(newPage, chapterProvider.getChapterIndex());
					}
				}
			}

			float titleOffset = 0;
			if (contentHeight >= pageHeight) {
				if (!sentences.isEmpty()) {
					SentenceLocator line = sentences.getFirst();
					if (line != null) {
						if (line.isTitleLine()) {
							if (sentences.size() > 1) {
								int lines = sentences.getFirst().getLineCount();
								sentences.removeFirst();
								if (!isScrollMode() && lines > 0) {
									titleOffset = lines * (fontSizePx + offset);
								}
								sentences.getFirst().setLineIndex(0);
							} else {
								newPage.setOffset(Float.valueOf(pageHeight).intValue());
							}
						} else {
							int scroll = (int) ((contentHeight - pageHeight) / (fontSizePx + offset));
							if ((contentHeight - pageHeight) % (fontSizePx + offset) != 0) {
								scroll++;
							}
							sentences.getFirst().setLineIndex(scroll);
						}
					}
				}
			}
			y += titleOffset;

			// Content shorter than the page by more than one line gets a page offset of its height
			// plus the note offset.
			if (fontSizePx + offset + contentHeight < pageHeight && !sentences.isEmpty()) {
				newPage.setOffset((int) contentHeight + 1 + (int) noteOffset);
			}

			boolean firstLine = true;
			// Only the first paragraph is flagged as the page's first line.
			for (SentenceLocator sentence : sentences) {
				newPage.setFirstLine(firstLine);
				firstLine = false;
				y = newPage.layoutLine(sentence, y, paint, true);
				newPage.addLine(sentence);
			}

			ChapterFile chapterFile = chapterProvider.getChapter(chapterIndex).getFile();
			drawHighlights(newPage, chapterFile.getEncodeCode());
			return newPage;
		}

		return null;
	}

	/**
	 * 标记文字中的关键字、划线、收藏夹
	 */
	public final void drawHighlights(Page page, int encodeCode) {
		drawFavorites(page, encodeCode);
		if (!TextUtils.isEmpty(keyword)) {
			PageText showText = page.getText();
			showText.setTextColor(0xff000000 | (~(settings.getHighlightColor() << 2) >> 2));
			StringBuffer textContent = showText.getBuffer();
			int mTextLength = textContent.length();
			float[] positions = showText.getCharPositions();

			int offset = 0;
			if (page.getLines() != null && page.getLines().size() > 0) {

				// The search text gets the unshown rest of a split last paragraph appended, and
				// the part of the first paragraph that was cut off at the top prepended. This lets
				// a keyword that crosses the page edge match. offset is the prepended length,
				// subtracted to map matches back to page indices.
				StringBuffer tempTextContent = new StringBuffer(showText.getBuffer());

				if (!page.getLines().getLast().isTitleLine() && page.getLines().getLast().getSplitIndex() != -1) {
					tempTextContent.append(page.getLines().getLast().getTextFrom(page.getLines().getLast().getSplitIndex()));
				}
				if (!page.getLines().getFirst().isTitleLine() && page.getLines().getFirst().getLeadingOffset() != 0) {
					String leadingText = page.getLines().getFirst().getText().substring(0, page.getLines().getFirst().toCharIndex(page.getLines().getFirst().getLeadingOffset()));
					offset = leadingText.length();
					tempTextContent.insert(0, leadingText);
				}
				textContent = tempTextContent;
			}

			ArrayList<RectF> rectList;
			int n = 0;

			while (n != -1) {
				// After each match n is advanced by one, so overlapping matches are found; the
				// loop ends when indexOf returns -1.
				n = textContent.indexOf(keyword, n);
				if (n != -1 && keyword.length() + offset > offset) {
					// A match that starts in the prepended text is clamped to begin at page index
					// 0.
					if (n - offset < 0) {
						rectList = getRectsInRange(page, 0, n + keyword.length() - offset);
					} else {
						rectList = getRectsInRange(page, n - offset, n + keyword.length() - offset);
					}
					if (rectList != null) {
						for (RectF rect : rectList) {
							page.getText().addMark(new HighlightMark(Objects.requireNonNull(page.getText()), rect, settings.getHighlightColor()));
						}
					}
					// Each matched character that lies on the page is added again at its position.
					// The original character's x is then moved to twice the page width, beyond the
					// margins that getRectsInRange and drawUnderlines check.
					for (int i = 0; i < keyword.length(); i++) {
						if (n + i - offset < 0 || n + i - offset >= mTextLength) {
							continue;
						}
						showText.addChar(textContent.charAt(n + i), positions[2 * (n + i - offset)], positions[2 * (n + i - offset) + 1]);
						positions[2 * (n + i - offset)] = 2 * pageWidth;
					}
					n++;
				}
			}
		}
		drawUnderlines(page);
	}


	/**
	 * The first page of the text: the start of the first chapter. A missing page counts as first,
	 * so nothing is built before it.
	 */
	public static boolean isFirstPage(Page page) {
		return isPageBlank(page) && (page == null || page.getChapterIndex() <= 0);
	}

	/**
	 * Lays the chapter note at the top of a chapter's first page again after a relayout.
	 */
	public final void rebuildHeader(Page page, int chapterIndex) {
		if (page != null && hasNoteText()) {
			layoutNoteHeight(page, chapterIndex);
		}
	}

	/**
	 * Marks keywords, notes and underlines on a page again, for example after it was laid out anew.
	 */
	public final void applyBookType(Page page, int bookType) {
		if (page == null || !isReady()) {
			return;
		}
		BookFile file = getChapterFile(page.getChapterIndex());
		if (file != null) {
			drawHighlights(page, file.getEncodeCode());
		}
	}

	/**
	 * Measures a page's text again with the current font and marks it anew.
	 */
	public final void remeasure(Page page, int bookType) {
		if (page != null) {
			page.setPaint(paint);
			page.resetLayout();
			applyBookType(page, bookType);
		}
	}

	public static boolean isPageBlank(Page page) {
		// A page counts as blank, meaning at its chapter start, when it is null, has no lines, or
		// its first paragraph starts within byte 3 with no leading offset.
		return page == null || page.getLines() == null || page.getLines().size() == 0 || (page.getLines().getFirst().getStartByte() <= 3 && page.getLines().getFirst().getLeadingOffset() == 0);
	}

	/**
	 * page:当前已经build完成的页
	 */
	private float collectPreviousLines(LinkedList<SentenceLocator> locatorList, int offset, Page page) {
		// Walks paragraphs backward from the first paragraph of page and prepends each to
		// locatorList until the page height is filled. It returns the accumulated height, starting
		// from -offset plus the top margin and header.
		int newChapterIndex = 0;

		if (isPageBlank(page)) {
			newChapterIndex = page.getChapterIndex() - 1;
		} else {
			newChapterIndex = page.getChapterIndex();
		}

		BookFile chapterFile = getChapterFile(newChapterIndex);

		if (chapterFile == null || page == null || page.getLines().size() == 0) {
			return 0;
		}

		float y = 0;
		try {
			readOffset = 0;
			y = -offset;
			SentenceLocator firstLoc = page.getLines().getFirst();
			if (firstLoc != null && !isPageBlank(page)) {
				int leadingOffset = 0;
				// In paged mode with indentation, when the page's top offset is at the top margin
				// and the first line is not a title, one extra line is counted.
				if (!isScrollMode() && settings.indentEnabled && !firstLoc.isTitleLine() && page.getTopOffset() < TextDraw.topMargin + 0.1) {
					leadingOffset = 1;
				}
				// A first paragraph that began on an earlier page, or an image, is copied in whole
				// so the previous page ends with its start. Its already-shown height is added.
				if (leadingOffset != 0 || firstLoc.getLeadingOffset() != 0 || firstLoc.isImageLine()) {
					if (firstLoc.isImageLine()) {
						y += firstLoc.getHeight();
					} else {
						y += leadingOffset != 0 ? (firstLoc.getLeadingOffset() + 1) * (offset + fontSizePx) : firstLoc.getLeadingOffset() * (offset + fontSizePx);
					}

					SentenceLocator locator = new SentenceLocator(firstLoc);
					locatorList.addFirst(locator);
					locator.setLineIndex(0);
				}

				if (firstLoc.getLineCount() != 0) {
					readOffset = firstLoc.getStartReadOffset();
				}
			}

			if (!isScrollMode()) {
				y += TextDraw.topMargin;
			}
			if (settings.isHeaderShown()) {
				y += HeaderFooterPainter.getChapterNameHeight();
			}

			// A blank page starts from its chapter's last byte; otherwise from the first
			// paragraph's start byte.
			long nextOffset = isPageBlank(page) ? chapterFile.getLength() - 1 : page.getLines().getFirst().getStartByte();

			float mParagraphSpacing = SettingManager.getInstance().getParagraphSpacing();
			boolean exitLoop = false;
			// Another paragraph is read only while one more line plus paragraph spacing still
			// fits.
			while ((fontSizePx + offset + y + mParagraphSpacing < pageHeight) && !exitLoop) {

				if (nextOffset == 0) {
					break;
				} else {
					boolean refresh = true;
					chapterFile.seek(nextOffset, refresh);
				}
				chapterFile.moveBack();

				// Steps back until the position is before nextOffset, so create reads the
				// paragraph ending there; reaching position 0 makes this the last pass.
				while (chapterFile.getPosition() >= nextOffset) {
					chapterFile.moveBack();
				}

				if (chapterFile.getPosition() == 0) {
					exitLoop = true;
				}

				SentenceLocator sentence = SentenceLocator.create(chapterFile, measurer, settings, chapterFile.getTextFormat(), getCurrentChapterName(), readOffset);

				if (sentence != null) {
					if (sentence.getLineCount() != 0) {
						readOffset = sentence.getStartReadOffset();
					}

					// Matching end byte means this paragraph is the copy already added for the
					// first line, so the walk stops.
					if (locatorList.size() != 0 && sentence.getEndByte() == locatorList.getFirst().getEndByte()) {
						break;
					}

					int lineSpacing = fontSizePx + offset;

					// fitLines gives a line count without a kept layout; when it returns 0 the
					// paragraph's own line count is used instead.
					int lineCount = sentence.fitLines(fontSizePx, chapterFile.getTextFormat());

					if (lineCount != 0) {
						sentence.clearLayout();
					} else {
						sentence.getLineCount();
						lineCount = sentence.getLineCount();
					}

					y += lineCount != 0 ? (lineCount * lineSpacing + mParagraphSpacing) : 0;
					locatorList.addFirst(sentence);
					nextOffset = sentence.getStartByte();
				}
			}
		} catch (Exception e) {
			Logger.error(e);
			locatorList.clear();
			y = 0;
		}
		return y;
	}

	/**
	 * Lays the chapter note at the top of newPage with an enlarged header paint, stores its height
	 * in cachedNoteHeight and as the header baseline, and returns the y where body text starts.
	 * Without a note, chapter or success it returns fontSizePx.
	 */
	public final float layoutNoteHeight(Page newPage, int chapterIndex) {
		if (hasNoteText() && newPage != null) {
			ChapterInfo chapterInfo = chapterProvider.getChapter(chapterIndex);
			if (chapterInfo != null) {
				try {
					newPage.setFirstLine(true);
					float noteFontScaleNew = getNoteFontScale();
					newPage.resetLayout();
					float y = fontSizePx * noteFontScaleNew * 1.4f;
					y += settings.getReadMode() == 0 ? DisplayUtil.dp(10) : 0;

					Paint dlgPaint = new Paint(paint);
					int newTextSize = (int) (fontSizePx * noteFontScaleNew);
					dlgPaint.setTextSize(newTextSize);
					HeaderFooterPainter.getInstance().applyPaint(dlgPaint);

					TextMeasurer textMeasurer = new TextMeasurer(dlgPaint, this.pageWidth, settings.getLetterSpacing());
					SentenceLocator sentence = SentenceLocator.create(new StringBuffer(chapterInfo.getText()), textMeasurer, settings, chapterInfo.getFile().getTextFormat(), chapterInfo.getName());

					y = newPage.layoutText(sentence, y, dlgPaint);
					y = y - HeaderFooterPainter.getChapterNameHeight() - fontSizePx * noteFontScaleNew * 0.100000024f;

					cachedNoteHeight = y;
					HeaderFooterPainter.getInstance().setBaseline(y);
					y = cachedNoteHeight + fontSizePx;
					return y + HeaderFooterPainter.getChapterNameHeight();
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}

		return fontSizePx;
	}

	/**
	 * Estimates the note height without laying it out: top margin, 10 dp in scroll mode, 0.4 and
	 * 0.9 of a note line, plus each note line with line spacing. It returns 0 when there is no
	 * note or on failure.
	 */
	private float measureNoteHeight(int chapterIndex) {
		float height = 0;

		if (cachedNoteHeight > 0) {
			height = cachedNoteHeight;
		} else if (hasNoteText()) {
			ChapterInfo chapterInfo = chapterProvider.getChapter(chapterIndex);
			if (chapterInfo != null) {
				try {
					float noteFontScaleNew = getNoteFontScale();
					Paint dlgPaint = new Paint(paint);
					int newTextSize = (int) (fontSizePx * noteFontScaleNew);
					dlgPaint.setTextSize(newTextSize);
					TextMeasurer textMeasurer = new TextMeasurer(dlgPaint, this.pageWidth, settings.getLetterSpacing());
					SentenceLocator sentence = SentenceLocator.create(new StringBuffer(chapterInfo.getText()), textMeasurer, settings, chapterInfo.getFile().getTextFormat(), chapterInfo.getName());

					float textHeight = TextDraw.topMargin;
					textHeight += settings.getReadMode() == 0 ? DisplayUtil.dp(10) : 0;
					textHeight += fontSizePx * noteFontScaleNew * 0.4f;
					textHeight += sentence.getLineCount() * (fontSizePx * noteFontScaleNew + settings.getLineSpacing());
					height = fontSizePx * noteFontScaleNew * 0.9f + textHeight;
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		return height;
	}

	private float getNoteFontScale() {
		// Font levels up to 48 use a note scale of 1.5; above that, the note size is capped at a
		// 60-level size. For example, density 2 and level 50 give fontSizePx 124 and a cap of 120,
		// so the scale is about 0.97.
		return (settings.getTextSizeLevel() + 12) > 60 ? Float.valueOf((ApplicationInit.appContext.getResources().getDisplayMetrics().scaledDensity) * (60.0f) + 0.5f).intValue() / (float) fontSizePx : 1.5f;
	}

	private boolean hasNoteText() {
		return chapterProvider.getCurrentChapter() != null && !StringUtil.isEmpty(chapterProvider.getCurrentChapter().getText());
	}

	/**
	 * Finds where the next page resumes inside the previous page's last paragraph. A title returns
	 * null and an image returns a whole copy. Scroll mode uses the split index (-1 gives null).
	 * Paged mode uses the split index, one line earlier when trimming the last line; an unsplit
	 * paragraph repeats its last line when trimming. Exceptions give null.
	 */
	private SentenceLocator loadLastLine(BookFile chapterFile, Page page, int charOffset) {

		SentenceLocator lastSentence = null;
		int startIndex = -1;
		try {
			SentenceLocator nextSentence;
			if (page != null) {
				SentenceLocator sentence = page.getLines().getLast();
				if (sentence.isTitleLine() && !sentence.isImageLine()) {
					return lastSentence;
				} else if (sentence.isImageLine()) {
					return new SentenceLocator(sentence);
				}

				if (sentence != null && sentence.getLineCount() != 0) {
					readOffset = sentence.getEndReadOffset();
				}

				if (settings.getReadMode() == 0) {
					startIndex = sentence.getSplitIndex();
				} else if (sentence.getSplitIndex() != -1) {
					startIndex = sentence.getSplitIndex();

					if (settings.isTrimLastLine() && startIndex > 0 && !sentence.isTitleLine()) {
						startIndex--;
					}
				} else if (settings.isTrimLastLine() && !sentence.isTitleLine()) {
					startIndex = sentence.getLineCount() - 1;
				}

				if (startIndex >= 0) {
					nextSentence = new SentenceLocator(sentence);
					nextSentence.setLineIndex(startIndex);
				} else {
					nextSentence = null;
				}
				// Seeks past the paragraph so the next create call reads the one after it.
				chapterFile.seek(sentence.getEndByte(), true);

			} else if (charOffset != 0) {
				nextSentence = SentenceLocator.create(chapterFile, measurer, settings, chapterFile.getTextFormat(), getCurrentChapterName(), readOffset);
				nextSentence.setCharOffset(charOffset);
			} else {
				nextSentence = null;
			}
			lastSentence = nextSentence;
		} catch (Exception e) {

		}
		return lastSentence;
	}

	private boolean isScrollMode() {
		return settings.getReadMode() == 0;
	}

	/**
	 * Returns the chapter's file after opening its chapter, or null when there is no provider, no
	 * such chapter, or open fails.
	 */
	private BookFile getChapterFile(int n) {
		BookFile chapterFile = null;
		if (chapterProvider != null) {
			ChapterInfo chapterInfo = chapterProvider.getChapter(n);
			BookFile file;
			if (chapterInfo != null) {
				file = chapterInfo.getFile();
				try {
					chapterInfo.open();
				} catch (IOException e) {
					Logger.error(e);
					return chapterFile;
				}
			} else {
				file = null;
			}
			chapterFile = file;
		}
		return chapterFile;
	}

	/**
	 * Reuses the callback's cached page and clears the cache slot so the page is not handed out
	 * twice. A new page is given the provider and chapter numbers.
	 */
	private Page obtainPage() {
		Page page = callback.takeCachedPage();
		if (page != null) {
			page.clear();
			callback.setCachedPage(null);
		} else {
			page = new Page(this.pageWidth, this.pageHeight);
			if (this.chapterProvider instanceof ChapterProviderExt) {
				page.setProvider((ChapterProviderExt) this.chapterProvider);
			}
			if (textDraw != null) {
				page.setChapterInfo(textDraw.getCurrentChapterIndex(), textDraw.getTotalChapterNum());
			}
		}
		page.clear();
		return page;
	}


	private String getCurrentChapterName() {
		return chapterProvider.getChapter(chapterProvider.getChapterIndex()).getName();
	}

	private static void recyclePage(Page newPage) {
		if (newPage != null) {
			newPage.recycle();
		}
	}

	/**
	 * Underlines each on-page run of text. A run starts at the first non-whitespace character
	 * inside the margins and ends at the last character, at a next character past the right
	 * margin, or where the next character's y is lower. Each line is drawn 3 dp below the
	 * baseline.
	 */
	private void drawUnderlines(Page page) {
		if (settings.getHighlightStyle() == null) {
			return;
		}

		PageText showText = page.getText();
		float[] positions = showText.getCharPositions();
		int mTextLength = showText.getBuffer().length();
		int mRightMargin = pageWidth - TextDraw.rightMargin + DisplayUtil.dp(1);

		float startX = -1;
		for (int i = 0; i < mTextLength; i++) {
			if (startX < 0) {
				if (positions[i * 2] > mRightMargin || positions[i * 2] < TextDraw.leftMargin) {
					continue;
				}
				if (isWhitespace(showText.getBuffer().charAt(i))) {
					continue;
				}
				startX = positions[i * 2];
			}

			if ((i == mTextLength - 1)
					|| positions[i * 2 + 2] > mRightMargin
					|| positions[i * 2 + 1] < positions[i * 2 + 2 + 1] - 0.1) //	end
			{
				float endX = positions[i * 2] + paint.measureText(showText.getBuffer().charAt(i) + "");

				if (endX > mRightMargin) {
					endX = mRightMargin;
				}

				showText.addUnderline(startX, positions[i * 2 + 1] + DisplayUtil.dp(3), endX, positions[i * 2 + 1] + DisplayUtil.dp(3));
				startX = -1;
			}
		}
	}

	public final void drawFavorites(Page page, int encodeCode) {
		page.clearFavoriteMarks();

		ArrayList<FavoriteItem> favList = ApplicationInit.getFavoriteList();
		if (favList == null)
			return;

		// The selected favorite is marked before every listed favorite.
		if (ApplicationInit.getSelectedFavorite() != null)
			drawFavoriteMark(page, ApplicationInit.getSelectedFavorite(), encodeCode);

		for (FavoriteItem item : favList) {
			drawFavoriteMark(page, item, encodeCode);
		}
	}

	/**
	 * Clamps the favorite's byte range to the page, turns the bytes relative to page start into
	 * character indices, and adds a mark per rectangle. A note icon is added only when the
	 * favorite ends on this page.
	 */
	private void drawFavoriteMark(Page page, FavoriteItem item, int encodeCode) {
		long offset = page.getStartOffset();
		long endoffset = page.getEndOffset();
		if (item.getStart() >= endoffset || item.getEnd() <= offset) {
			return;
		}

		long _start = item.getStart() < offset ? offset : item.getStart();
		long _end = item.getEnd() <= endoffset ? item.getEnd() : endoffset;

		boolean partHasNext = item.getEnd() <= endoffset;

		int startIndex = byteOffsetToCharIndex(page, (int) (_start - offset), encodeCode);
		int endIndex = byteOffsetToCharIndex(page, (int) (_end - offset), encodeCode);

		ArrayList<RectF> regionRectFs = getRectsInRange(page, startIndex, endIndex);
		if (regionRectFs == null || regionRectFs.size() == 0)
			return;
		for (RectF rectF : regionRectFs) {
			page.getText().addMark(new HighlightMark(Objects.requireNonNull(page.getText()), rectF, ApplicationInit.getColors()[item.getColorIndex()]));
		}

		RectF lastRectF = regionRectFs.get(regionRectFs.size() - 1);

		if (partHasNext) {
			float offsetX = lastRectF.right;
			float offsetY = lastRectF.bottom;

			PageText showText = page.getText();

			Bitmap noteMark = null;
			if (item.getNote() != null && !item.getNote().trim().equals("")) {
				noteMark = ApplicationInit.loadBitmap(ApplicationInit.getNoteIcons()[item.getColorIndex()]);
			} else {
				noteMark = ApplicationInit.loadBitmap(R.drawable.note_gray);
			}

			int appendWidth = page.getWidth();
			int safeAreaRect = 0;
			if (!isScrollMode()) {
				safeAreaRect = ScreenInsets.getInsets().right;
			}

			if (noteMark != null && !noteMark.isRecycled()) {
				page.setNoteHeight(noteMark.getHeight() / 2 + DisplayUtil.dp(5));
				float x = offsetX - noteMark.getWidth() / 2;
				float y = offsetY - noteMark.getHeight() / 2;
				// The icon is centered on the last rectangle's bottom-right corner and pushed left
				// to stay within the page width, less the right inset in paged mode.
				if (x + noteMark.getWidth() >= appendWidth - safeAreaRect - 1) {
					x = appendWidth - safeAreaRect - 1 - noteMark.getWidth();
				}
				showText.addMark(new ImageMark(Objects.requireNonNull(showText), noteMark, x, y));

				page.drawLabel(item.getLabel(), (int) x + noteMark.getWidth() / 2, noteMark.getHeight() / 2 + (int) y);
			}
		}

	}


	/**
	 * Same clamping and conversion as drawFavoriteMark, returning only the rectangles; null when
	 * the favorite does not touch the page.
	 */
	public final ArrayList<RectF> getFavoriteRects(Page page, FavoriteItem item, int encodeCode) {
		long offset = page.getStartOffset();
		long pageEndOffset = page.getEndOffset();
		if (item.getStart() >= pageEndOffset || item.getEnd() <= offset) {
			return null;
		}

		long _start = item.getStart() < offset ? offset : item.getStart();
		long _end = item.getEnd() <= pageEndOffset ? item.getEnd() : pageEndOffset;

		int startIndex = byteOffsetToCharIndex(page, (int) (_start - offset), encodeCode);
		int endIndex = byteOffsetToCharIndex(page, (int) (_end - offset), encodeCode);

		return getRectsInRange(page, startIndex, endIndex);
	}

	/**
	 * 获取页面上从startIndex到endIndex中矩形框分布
	 */
	private ArrayList<RectF> getRectsInRange(Page page, int startIndex, int endIndex) {
		ArrayList<RectF> regionRectFs = new ArrayList<RectF>();
		PageText showText = page.getText();
		float[] positions = showText.getCharPositions();

		int mTextLength = showText.getBuffer().length();
		RectF rect = new RectF();
		rect.left = -1;

		int mRightMargin = pageWidth - TextDraw.rightMargin;
		int mPageWidthOffset = mRightMargin + DisplayUtil.dp(1);

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// gap is 4/5 of the font metrics height beyond the font size, at least fontSizePx / 6
		// (integer division); font 48 with metrics height 60 gives 9.6 against a minimum of 8.
		float gap = (fontMetrics.bottom - fontMetrics.top - fontSizePx) * 4.0f / 5.0f;
		if (gap <= fontSizePx / 6) {
			gap = fontSizePx / 6;
		}

		if (endIndex > showText.getBuffer().length()) {
			endIndex = showText.getBuffer().length();
		}

		for (int i = startIndex; i < endIndex; i++) {
			if (rect.left < 0) {
				if (positions[i * 2] < TextDraw.leftMargin || isWhitespace(showText.getBuffer().charAt(i))) {
					continue;
				}

				if (positions[i * 2] > page.getWidth()) {
					continue;
				}

				rect.left = positions[i * 2];
				rect.top = positions[i * 2 + 1] - fontSizePx;
			}

			if (i + 1 == endIndex //	end
					|| i == mTextLength - 1
					|| positions[i * 2 + 1] + 1 < positions[i * 2 + 2 + 1]) {
				rect.right = positions[i * 2] + fontSizePx + DisplayUtil.dp(1);
				if (i + 1 == endIndex) {
					if (i + 1 < mTextLength) {
						// On the range's last character, the right edge stops 1 dp before the next
						// character when that character is on the same line.
						if (rect.right > positions[i * 2 + 2] && !(positions[i * 2 + 1] + 1 < positions[i * 2 + 2 + 1])) {
							rect.right = positions[i * 2 + 2] - DisplayUtil.dp(1);

						}
					}
				}

				if (rect.right > mPageWidthOffset) {
					rect.right = mPageWidthOffset;
				}

				rect.bottom = positions[i * 2 + 1] + gap;
				regionRectFs.add(rect);
				rect = new RectF();
				rect.left = -1;
			}
		}
		return regionRectFs;
	}

	/**
	 * Treats as whitespace no-break space, space, tab, U+2002 to U+200D, ideographic space and
	 * narrow no-break space.
	 */
	private static boolean isWhitespace(char charAt) {
		return charAt == '\u00A0'
				|| charAt == ' '
				|| charAt == '\t'
				|| charAt >= '\u2002' && charAt <= '\u200d'
				|| charAt == '\u3000'
				|| charAt == '\u202f';
	}

	/**
	 * 将byte位置转化为字符位置
	 */
	private static int byteOffsetToCharIndex(Page page, int mOffset, int encodeCode) {
		int startByteIndex = 0;
		if (page == null || mOffset == 0) {
			return startByteIndex;
		}
		String mBuffer = page.getText().getBuffer().toString();

		String encodingName = "";
		switch (encodeCode) {
			case 1:
				encodingName = "GBK";
				break;
			case 2:
				encodingName = "UTF-16LE";
				break;
			case 3:
				encodingName = "utf8";
				break;
			case 4:
				encodingName = "UTF-16BE";
				break;
			case 5:
				encodingName = "Big5";
				break;
			default:
				Logger.info("getCharIndex() error code ....");
		}

		if (TextUtils.isEmpty(encodingName)) {
			return startByteIndex;
		}

		try {
			byte[] bytes = mBuffer.getBytes(encodingName);
			int offset = 0;
			if (mOffset > bytes.length) {
				offset = bytes.length;
			} else {
				offset = mOffset;
			}
			String str = new String(bytes, 0, offset, encodingName);
			startByteIndex = str.length();
		} catch (Exception e) {
			Logger.error(e);
		}
		return startByteIndex;
	}

}
