/*
 * Turns bracketed link markup inside message text into tappable links, either as separate
 * button-like TextViews or as clickable spans placed inline in one TextView. getSpecialLinks scans
 * the text with a regex and yields SpecialLink records holding each match's offsets, trimmed title
 * and target; the SpecialLink constructor leaves a fixed set of keyword targets alone and turns
 * any other target into a web address. parseForBtns and parseText map each target through the same
 * switch: a keyword calls a navigation method on the hosting MessagesFullscreenActivity, and
 * anything else starts an ACTION_VIEW intent. Both parse methods first replace the shared static
 * errorToast, which a browser listener shows when no activity can handle the intent.
 */
package com.evlavo.champion.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlavo.champion.R;
import com.evlavo.champion.activities.MessagesFullscreenActivity;
import com.evlavo.champion.customs.PreventScrollTextView;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InnerTextLinkMaker {


    private static ArrayList<SpecialLink> getSpecialLinks(String testString) {// expects text like: [Garage Link|open_servicecenters]
        // The title may hold any character except '|' and '['. The target may only hold the listed
        // characters, which exclude '|' and spaces. So a match holds exactly one '|', and the
        // split below always yields two parts.
        Pattern p = Pattern.compile("\\[[^|\\[]*(\\|[ ]*)[a-zA-Z0-9./:;~`'@?&,!_\\-=%+#$*]+[ ]*]");
        // Matches come back in text order and cannot overlap, so the list is sorted by start
        // offset, which parseText relies on when it copies the text between links.
        Matcher m = p.matcher(testString);

        ArrayList<SpecialLink> specalLinks = new ArrayList<>();

        while (m.find()) {
            // m.start() and m.end() are offsets into the whole input string, with end exclusive;
            // for "Go [A|b] now" the match spans 3 to 8.
            String part = (testString.subSequence(m.start(), m.end())).toString();
            LogUtil.i("part " + part);
            // Every '[' and ']' is stripped, not only the outer pair, so a ']' inside the title is
            // removed too.
            String link = part.replace("[", "");
            link = link.replace("]", "");

            String[] split = link.split("\\|");
            // Both parts are trimmed, so spaces around '|' or before ']' never reach the title or
            // the keyword comparison.
            SpecialLink sl = new SpecialLink(m.start(), m.end(), split[0].trim(), split[1].trim());
            specalLinks.add(sl);
        }

        return specalLinks;
    }

    /**
     * Immutable record of one match: its offsets in the source text, its display title and its
     * target after normalization.
     */
    public static class SpecialLink {
        private final int start;
        private final int end;
        private final String title;
        private final String url;

        public SpecialLink(int start, int end, String title, String url) {
            this.start = start;
            this.end = end;
            this.title = title;
            String preS = "http://www.";
            // This keyword list must match the switch cases in both parse methods: a keyword
            // missing here would be prefixed and fall through to the browser branch. Targets that
            // already start with "http" are kept as they are.
            if (!"open_servicecenters".equals(url)
                    && !"open_ordertreatment".equals(url)
                    && !"open_treatmenthistory".equals(url)
                    && !"open_mycar".equals(url)
                    && !"open_indicatorlights".equals(url)
                    && !"open_guidencebook".equals(url)
                    && !"open_benefits".equals(url)
                    && !url.startsWith("http")) {
                if (url.startsWith("www")) {
                    preS = "http://";
                }
                url = preS + url;
            }
            this.url = url;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Adapts a View.OnClickListener to a span, so the same listener style serves both the button
     * and the inline layouts.
     */
    private static class ClickableString extends ClickableSpan {
        private View.OnClickListener mListener;

        public ClickableString(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    private static SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString ss = new SpannableString(text);
        // The span covers the whole title from 0 to its length; a click anywhere on the title runs
        // the listener.
        ss.setSpan(new ClickableString(listener), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Returns the prefix of the text that fits in the laid-out lines, capped at maxLines; null
     * when the view, its text or its layout is absent, as before the first layout pass. Example:
     * maxLines 2 with 5 laid-out lines reads getLineEnd(1), the end offset of the second line.
     */
    public static String getVisibleText(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText()))
            return null;
        Layout textLayout = textView.getLayout();
        if (textLayout == null) {
            return null;
        }
        int end = textLayout.getLineEnd(Math.min(textView.getMaxLines(), textLayout.getLineCount()) - 1);

        return textView.getText().toString().substring(0, end);
    }

    /**
     * Shared by every listener built in this class; each parse call replaces it, so a click shows
     * the toast made by the latest call.
     */
    private static Toast errorToast;

    private static void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        // Spans only receive clicks through a LinkMovementMethod; an existing one is kept, and
        // none is set when the view has link clicks turned off.
        if ((m == null || !(m instanceof LinkMovementMethod))) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Puts link i on textViews[i] and hides views left without a link. Returns false when the text
     * holds no link markup, in which case the views are left empty with their visibility
     * unchanged.
     */
    public static boolean parseForBtns(String textToShow, TextView[] textViews, Activity context) {
        for (TextView tv : textViews) {
            // Clearing every view first is what marks unused views, since only views still holding
            // "" are hidden below.
            tv.setText("");
        }

        ArrayList<SpecialLink> sl = getSpecialLinks(textToShow);
        LogUtil.i("special links size " + sl.size());
        // Built from the application context so the toast does not hold on to the passed activity.
        errorToast = Toast.makeText(context.getApplicationContext(), UiUtil.getStringSafe(R.string.cant_perform_requested_action), Toast.LENGTH_SHORT);

        if (sl.isEmpty()) {
            return false;

        }

        for (int i = 0; i < sl.size(); i++) {
            SpecialLink specialLink = sl.get(i);
            String specialLinkTitle = specialLink.getTitle();
            View.OnClickListener listener = null;
            LogUtil.i("specialLink.getUrl() " + specialLink.getUrl());
            // Keyword listeners cast context to MessagesFullscreenActivity when clicked, so any
            // other activity passed here throws ClassCastException on the first keyword click.
            switch (specialLink.getUrl().trim()) {
                case "open_servicecenters":
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("GARAGE_LINK");
                            ((MessagesFullscreenActivity) context).openServicesCenters();
                        }
                    };
                    break;
                case "open_benefits":
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("BENEFITS_LINK");
                            ((MessagesFullscreenActivity) context).openBenefits();
                        }
                    };
                    break;
                case "open_ordertreatment":
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("APPOINTMENT_LINK");
                            ((MessagesFullscreenActivity) context).openGarageAppointment();
                        }
                    };
                    break;
                case "open_mycar":
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("MYCAR_LINK");
                            ((MessagesFullscreenActivity) context).openMyCar();
                        }
                    };
                    break;
                case "open_indicatorlights":

                    LogUtil.w("INDICATORLIGHTS_LINK");

                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("INDICATORLIGHTS_LINK onClick");
                            ((MessagesFullscreenActivity) context).openIndicatorLights();
                        }
                    };
                    break;
                case "open_treatmenthistory":
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("TREATMENTHISTORY_LINK");
                            ((MessagesFullscreenActivity) context).openTreatmentHistory();
                        }
                    };
                    break;
                case "open_guidencebook":
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("GUIDANCEBOOK_LINK");
                            ((MessagesFullscreenActivity) context).openGuidance();
                        }
                    };
                    break;
                // Any non-keyword target, already prefixed by the SpecialLink constructor, is
                // opened with ACTION_VIEW; the final copy lets the anonymous class capture this
                // loop's link.
                default:
                    final SpecialLink finalSpecialLink = specialLink;
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent browserIntent = new Intent();
                                browserIntent.setAction(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(finalSpecialLink.getUrl()));
                                context.startActivity(browserIntent);
                            } catch (ActivityNotFoundException a) {
                                errorToast.show();
                            }
                        }
                    };
                    break;

            }
            // Links beyond the number of views are dropped; with 3 links and 2 views the third
            // never shows.
            if (i > textViews.length - 1) {
                continue;
            }
            textViews[i].setText(specialLinkTitle);
            textViews[i].setOnClickListener(listener);

        }
        // Counts views left empty; with 1 link and 2 views, hidden ends up 1 and the second view
        // is gone.
        int hidden = 0;
        for (TextView tv : textViews) {
            if ("".equals(tv.getText().toString())) {
                hidden++;
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Consuming the long click stops the text selection cursor from appearing.
                        return true;// block cursor
                    }
                });
            }
        }
        // When any view is hidden, the first view is stretched to fill its parent with 30dp side
        // margins; the LinearLayout params assume the parent is a LinearLayout.
        if (hidden > 0) {
            LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            btnParam.setMargins(Config.dp2px(30), 0, Config.dp2px(30), 0);
            textViews[0].setLayoutParams(btnParam);
        }


        return true;
    }

    /**
     * Rebuilds the view's text as the text before the first link, then each clickable title
     * followed by the text up to the next link or the end. Example: "Go [A|b] now" becomes "Go ",
     * a clickable "A", then " now". Returns false without touching the view when there is no
     * markup.
     */
    public static boolean parseText(String textToShow, PreventScrollTextView mTextView, Activity context) {
        ArrayList<SpecialLink> sl = getSpecialLinks(textToShow);

        errorToast = Toast.makeText(context.getApplicationContext(), UiUtil.getStringSafe(R.string.cant_perform_requested_action), Toast.LENGTH_SHORT);

        // The toast is still rebuilt on this early return, so it replaces the shared one even when
        // nothing is parsed.
        if (sl.isEmpty()) return false;

        // setText replaces any earlier content, so repeated calls do not stack; later pieces are
        // appended after it.
        mTextView.setText(textToShow.substring(0, sl.get(0).getStart()));

        SpecialLink specialLink = null;
        SpannableString specialLinkTitle = null;

        for (int i = 0; i < sl.size(); i++) {
            specialLink = sl.get(i);
            specialLinkTitle = null;
            LogUtil.i("specialLink.getUrl() " + specialLink.getUrl());
            switch (specialLink.getUrl().trim()) {
                case "open_servicecenters":
                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("GARAGE_LINK");
                            ((MessagesFullscreenActivity) context).openServicesCenters();
                        }
                    });
                    break;
                case "open_benefits":
                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("BENEFITS_LINK");
                            ((MessagesFullscreenActivity) context).openBenefits();
                        }
                    });
                    break;
                case "open_ordertreatment":
                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("APPOINTMENT_LINK");
                            ((MessagesFullscreenActivity) context).openGarageAppointment();
                        }
                    });
                    break;
                case "open_mycar":
                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("MYCAR_LINK");
                            ((MessagesFullscreenActivity) context).openMyCar();
                        }
                    });
                    break;
                case "open_indicatorlights":

                    LogUtil.w("INDICATORLIGHTS_LINK");

                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("INDICATORLIGHTS_LINK onClick");
                            ((MessagesFullscreenActivity) context).openIndicatorLights();
                        }
                    });
                    break;
                case "open_treatmenthistory":
                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("TREATMENTHISTORY_LINK");
                            ((MessagesFullscreenActivity) context).openTreatmentHistory();
                        }
                    });
                    break;
                case "open_guidencebook":
                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.w("GUIDANCEBOOK_LINK");
                            ((MessagesFullscreenActivity) context).openGuidance();
                        }
                    });
                    break;
                default:
                    final SpecialLink finalSpecialLink = specialLink;
                    specialLinkTitle = makeLinkSpan(specialLink.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent browserIntent = new Intent();
                                browserIntent.setAction(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(finalSpecialLink.getUrl()));
                                context.startActivity(browserIntent);
                            } catch (ActivityNotFoundException a) {
                                errorToast.show();
                            }
                        }
                    });
                    break;

            }
            // append keeps the span, so only the title part of the text is clickable.
            mTextView.append(specialLinkTitle);

            String spacer = "";
            // The last link takes the rest of the text; earlier links take only up to the next
            // link's start, so no source character outside the markup is lost or copied twice.
            if (i == sl.size() - 1) {
                spacer = textToShow.substring(sl.get(i).getEnd());
            } else {
                spacer = textToShow.substring(sl.get(i).getEnd(), sl.get(i + 1).getStart());
            }
            mTextView.append(spacer);
        }

        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;// block cursor
            }
        });
        // Set after all the text is in place; without a link movement method the spans would
        // render but ignore taps.
        makeLinksFocusable(mTextView);
        return true;
    }
}
