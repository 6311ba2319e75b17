/*
 * Draws and drives the menu screens around a game on a SurfaceView. showSelf sets the main menu
 * and starts a U_repeatThread that calls OnDrawRepeat, which paints onDraw from the shared
 * Constant fields once a surface exists. Key and touch input use items(), which gives the screen's
 * buttons in focus order, and itemRect, which lays them out the same way for hit tests and
 * drawing. Both lead into choose, which changes Constant.state, Constant.MENU_INDEX, music and
 * saved scores. Starting a game is handed to the activity's animView, whose curtain switches the
 * state at its closed point.
 */
package com.valnemex.d9.disneygame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valnemex.d9.disneylongjump.DisneyLongJumpActivity;
import com.valnemex.d9.disneylongjump.R;
import com.valnemex.d9.usersurfacedisplay.U_repeatThread;

import java.io.IOException;

/**
 * 菜单场景: the screens around a game, drawn by Constant.state. Constant.MENU_INDEX is the item
 * in focus; a question on a screen (reset, or buying an ability) holds the focus on its Yes/No
 * pair until it is answered.
 */
public class LoaderSurfaceView extends SurfaceView
        implements U_repeatThread.OnDrawRepeatDelegate,
        SurfaceHolder.Callback {

    /** 按钮图片: plain and pressed. */
    public static class Menu {
        /**
         * Drawn behind each item: buttonDownBitmap marks the one in focus and buttonBitmap the
         * rest; both stay null if an asset fails to open.
         */
        public Bitmap buttonBitmap;
        public Bitmap buttonDownBitmap;
    }

    /**
     * Indexed by ability number minus one, like ABILITY_STAR_NEEDS, so entry 0 belongs to ability
     * 1.
     */
    private static final String[] ABILITY_NAMES = {"助跑更快", "角度仪更慢、起跳更高", "飞得更远"};
    /**
     * Star price of each ability, read when buying and when the ability screen and its question
     * are drawn.
     */
    private static final int[] ABILITY_STAR_NEEDS = {
            Constant.ABILITY_ONE_STAR_NEED, Constant.ABILITY_TWO_STAR_NEED, Constant.ABILITY_THREE_STAR_NEED};
    /**
     * Shown line by line on the help screen, which has no items; a choosing key or any touch
     * leaves it.
     */
    private static final String[] HELP_LINES = {
            "按右键或摇动手机助跑，速度越快跳得越远",
            "到达跳台后角度仪开始摆动",
            "按确定键、上键或点击屏幕起跳，角度越接近45度越好",
            "在沙坑线前没有起跳即为犯规",
            "按任意键返回"};

    public Paint textPaint;
    public Menu menu;

    private DisneyLongJumpActivity activity;
    private SurfaceHolder surfaceHolder;
    private U_repeatThread onDrawRepeater;
    private Paint numPaint;

    public LoaderSurfaceView(Context context) {
        super(context);
        activity = (DisneyLongJumpActivity) context;
        // Text sizes follow the screen height: 720 px gives 36 for text and 72 for numbers and the
        // title, and onDraw spaces lines by TEXT_PAINT_SIZE.
        Constant.TEXT_PAINT_SIZE = Constant.TOTAL_HEIGHT / 20;
        Constant.NUM_PAINT_SIZE = Constant.TOTAL_HEIGHT / 10;
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(Constant.TEXT_PAINT_SIZE);
        textPaint.setAntiAlias(true);
        // Copies textPaint's colour, size and anti-aliasing, then changes colour and size, so both
        // paints share the other settings.
        numPaint = new Paint(textPaint);
        numPaint.setColor(0xffffcc00);
        numPaint.setTextSize(Constant.NUM_PAINT_SIZE);
        menu = new Menu();
        try {
            menu.buttonBitmap = BitmapFactory.decodeStream(context.getAssets().open("menu/button.png"));
            menu.buttonDownBitmap = BitmapFactory.decodeStream(context.getAssets().open("menu/button_down.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The thread is made here but only started by showSelf; OnDrawRepeat draws nothing until
        // surfaceCreated has stored the holder.
        onDrawRepeater = new U_repeatThread();
        onDrawRepeater.setOnDrawDelegate(this);
        getHolder().addCallback(this);
    }

    /** Shows the main menu, with Start in focus, and its music. */
    public void showSelf() {
        // State and focus are set before the thread plays, so its first frame already shows the
        // main menu.
        Constant.state = Constant.STATE_PICK;
        Constant.MENU_INDEX = Constant.PICK_MENU_START;
        activity.playMusic(Constant.MUSIC_MAIN);
        onDrawRepeater.play();
    }

    /** The items of the screen in focus order. */
    private int[] items() {
        // Help and any other state give no items, so key moves do nothing there and touches fall
        // to the help check in onTouchEvent.
        switch (Constant.state) {
            case Constant.STATE_PICK:
                return new int[]{Constant.PICK_MENU_HELP, Constant.PICK_MENU_SCORE, Constant.PICK_MENU_START};
            case Constant.STATE_SCORE:
                // A focus on Yes or No means the reset question is open, so the pair replaces the
                // screen's own items until choose moves the focus back.
                if (Constant.MENU_INDEX == Constant.RESET_MENU_YES || Constant.MENU_INDEX == Constant.RESET_MENU_NO) {
                    return new int[]{Constant.RESET_MENU_YES, Constant.RESET_MENU_NO};
                }
                return new int[]{Constant.SCORE_MENU_HELP, Constant.SCORE_MENU_HOME, Constant.SCORE_MENU_RESET};
            case Constant.STATE_UPDATE:
                if (Constant.MENU_INDEX == Constant.ABILITY_MENU_YES || Constant.MENU_INDEX == Constant.ABILITY_MENU_NO) {
                    return new int[]{Constant.ABILITY_MENU_YES, Constant.ABILITY_MENU_NO};
                }
                // This order is both the focus order and the left-to-right order on screen, since
                // itemRect puts position 0 leftmost.
                return new int[]{Constant.UPDATE_MENU_ABILITY1, Constant.UPDATE_MENU_ABILITY2, Constant.UPDATE_MENU_ABILITY3,
                        Constant.UPDATE_MENU_HELP, Constant.UPDATE_MENU_SCORE, Constant.UPDATE_MENU_RETURN, Constant.UPDATE_MENU_START};
        }
        return new int[0];
    }

    private static String label(int item) {
        switch (item) {
            case Constant.PICK_MENU_HELP:
            case Constant.SCORE_MENU_HELP:
            case Constant.UPDATE_MENU_HELP:
                return "帮助";
            case Constant.PICK_MENU_SCORE:
            case Constant.UPDATE_MENU_SCORE:
                return "积分";
            case Constant.PICK_MENU_START:
            case Constant.UPDATE_MENU_START:
                return "开始";
            case Constant.SCORE_MENU_HOME:
                return "主页";
            case Constant.SCORE_MENU_RESET:
                return "重置";
            case Constant.UPDATE_MENU_RETURN:
                return "返回";
            case Constant.UPDATE_MENU_ABILITY1:
                return "能力一";
            case Constant.UPDATE_MENU_ABILITY2:
                return "能力二";
            case Constant.UPDATE_MENU_ABILITY3:
                return "能力三";
            case Constant.RESET_MENU_YES:
            case Constant.ABILITY_MENU_YES:
                return "确定";
        }
        // Both No items and any value not listed above fall here and read 取消.
        return "取消";
    }

    /** Lays the item at pos out of count in one centred row in the lower quarter of the screen. */
    private Rect itemRect(int pos, int count) {
        // Each button is a tenth of the width and the row is centred with DRAW_SPACE between
        // buttons: at 1280 px three items are 128 wide, the first starts at (1280 - 384 - 2 *
        // DRAW_SPACE) / 2, and at a height of 720 the row runs from 540 to 630.
        int width = Constant.TOTAL_WIDTH / 10;
        int left = (Constant.TOTAL_WIDTH - count * width - (count - 1) * Constant.DRAW_SPACE) / 2
                + pos * (width + Constant.DRAW_SPACE);
        // A new Rect each call: touches and the draw thread lay items out at the same time.
        return new Rect(left, Constant.TOTAL_HEIGHT * 3 / 4, left + width, Constant.TOTAL_HEIGHT * 7 / 8);
    }

    private static int abilityLevel(int ability) {
        switch (ability) {
            case 1:
                return Constant.ABILITY_ONE_LEVEL;
            case 2:
                return Constant.ABILITY_TWO_LEVEL;
        }
        // Any number other than 1 and 2 reads the third ability's level.
        return Constant.ABILITY_THREE_LEVEL;
    }

    /** Buys the ability asked about when it is not bought yet and the stars are enough. */
    private void buyAbility() {
        // Set by choose when the question opened; it picks both the price and the level field.
        int ability = Constant.UPDATE_ABILITY_INDEX;
        int need = ABILITY_STAR_NEEDS[ability - 1];
        // Level 2 means bought, so a second purchase or too few stars changes nothing and plays no
        // sound; otherwise, with 5 stars and a price of 3, 2 stars remain and the level becomes 2.
        if (abilityLevel(ability) == 2 || Constant.STAR_NUM < need) {
            return;
        }
        Constant.STAR_NUM -= need;
        switch (ability) {
            case 1:
                Constant.ABILITY_ONE_LEVEL = 2;
                break;
            case 2:
                Constant.ABILITY_TWO_LEVEL = 2;
                break;
            case 3:
                Constant.ABILITY_THREE_LEVEL = 2;
                break;
        }
        // The new star count and level are written at once, so they survive a restart.
        Score.save();
        activity.playSound(Constant.SOUND_LOADER_UPDATE);
    }

    /** Changes the screen; the ability screen has music of its own. */
    private void goState(int state, int menuIndex) {
        // The old Constant.state is read before it is overwritten, so music changes only on
        // entering or leaving the ability screen.
        if (state == Constant.STATE_UPDATE) {
            activity.playMusic(Constant.MUSIC_READY);
        } else if (Constant.state == Constant.STATE_UPDATE) {
            activity.playMusic(Constant.MUSIC_MAIN);
        }
        Constant.state = state;
        Constant.MENU_INDEX = menuIndex;
    }

    private void choose(int item) {
        // Every choice clicks, including the one that closes a question.
        activity.playSound(Constant.SOUND_LOADER_CLICK);
        // On the help screen, whatever is chosen returns to the main menu with Help in focus,
        // whichever screen opened help.
        if (Constant.state == Constant.STATE_HELP) {
            goState(Constant.STATE_PICK, Constant.PICK_MENU_HELP);
            return;
        }
        switch (item) {
            case Constant.PICK_MENU_HELP:
            case Constant.SCORE_MENU_HELP:
            case Constant.UPDATE_MENU_HELP:
                goState(Constant.STATE_HELP, item);
                break;
            case Constant.PICK_MENU_SCORE:
            case Constant.UPDATE_MENU_SCORE:
                goState(Constant.STATE_SCORE, Constant.SCORE_MENU_HOME);
                break;
            case Constant.PICK_MENU_START:
                goState(Constant.STATE_UPDATE, Constant.UPDATE_MENU_START);
                break;
            case Constant.SCORE_MENU_HOME:
            case Constant.UPDATE_MENU_RETURN:
                goState(Constant.STATE_PICK, Constant.PICK_MENU_START);
                break;
            case Constant.SCORE_MENU_RESET:
                // Opens the reset question with No in focus, so a second press straight away
                // cancels.
                Constant.MENU_INDEX = Constant.RESET_MENU_NO;
                break;
            case Constant.RESET_MENU_YES:
                // Clears the saved values and reloads their defaults; the question then closes
                // with Reset in focus.
                Score.resetScore();
                // fall through: the question closes either way
            case Constant.RESET_MENU_NO:
                Constant.MENU_INDEX = Constant.SCORE_MENU_RESET;
                break;
            case Constant.UPDATE_MENU_ABILITY1:
            case Constant.UPDATE_MENU_ABILITY2:
            case Constant.UPDATE_MENU_ABILITY3:
                // Records the ability asked about as its offset from UPDATE_MENU_ABILITY1 plus
                // one; the Yes and No cases below undo this offset to put the focus back on the
                // item that asked.
                Constant.UPDATE_ABILITY_INDEX = item - Constant.UPDATE_MENU_ABILITY1 + 1;
                Constant.MENU_INDEX = Constant.ABILITY_MENU_NO;
                break;
            case Constant.ABILITY_MENU_YES:
                buyAbility();
                // fall through: the question closes either way
            case Constant.ABILITY_MENU_NO:
                Constant.MENU_INDEX = Constant.UPDATE_MENU_ABILITY1 + Constant.UPDATE_ABILITY_INDEX - 1;
                break;
            case Constant.UPDATE_MENU_START:
                // The curtain plays over this view and sets Constant.state to STATE_START at its
                // closed point; until then the menu stays in STATE_UPDATE, and showAnimation
                // ignores a press while a curtain plays.
                activity.animView.showAnimation(Constant.STATE_START);
                break;
        }
    }

    /** Left/up and right/down move the focus, centre or enter chooses; other keys go on. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Zero means choose; -1 and 1 move the focus back or forward.
        int step = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
                step = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                step = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_1:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        int[] items = items();
        // On the help screen the direction keys choose too, so each listed key returns from help.
        if (step == 0 || Constant.state == Constant.STATE_HELP) {
            choose(Constant.MENU_INDEX);
        } else if (items.length > 0) {
            int pos = 0;
            // Finds the focus in the list; if it is absent, pos stops at the last item and the
            // move starts there.
            while (pos < items.length - 1 && items[pos] != Constant.MENU_INDEX) {
                pos++;
            }
            // Adding the length keeps the index non-negative so the focus wraps: with three items,
            // moving back from position 0 gives (0 - 1 + 3) % 3 = 2, the last one.
            Constant.MENU_INDEX = items[(pos + step + items.length) % items.length];
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the first touch of a gesture acts, and every event is consumed.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            int[] items = items();
            for (int i = 0; i < items.length; i++) {
                // Uses the same itemRect as onDraw, so a touch hits exactly the button drawn for
                // the current screen.
                if (itemRect(i, items.length).contains((int) e.getX(), (int) e.getY())) {
                    choose(items[i]);
                    return true;
                }
            }
            // The help screen has no items, so a touch anywhere goes back.
            if (Constant.state == Constant.STATE_HELP) {
                choose(Constant.MENU_INDEX);
            }
        }
        return true;
    }

    public void onDraw(Canvas canvas) {
        // Fills the whole frame, covering the previous one, before any text is drawn.
        canvas.drawColor(0xff23305a);
        String[] lines;
        switch (Constant.state) {
            case Constant.STATE_PICK:
                // The title is centred with the larger paint at a third of the height.
                String title = getContext().getString(R.string.app_name);
                canvas.drawText(title, (Constant.TOTAL_WIDTH - numPaint.measureText(title)) / 2,
                        Constant.TOTAL_HEIGHT / 3, numPaint);
                lines = new String[0];
                break;
            case Constant.STATE_HELP:
                lines = HELP_LINES;
                break;
            case Constant.STATE_SCORE:
                // The last line asks the reset question only while its Yes/No pair has the focus,
                // and is empty otherwise.
                lines = new String[]{"第一名：" + Constant.FIRST_SCORE, "第二名：" + Constant.SECOND_SCORE,
                        "第三名：" + Constant.THIRD_SCORE, "总分：" + Constant.TOTAL_SCORE, "星星：" + Constant.STAR_NUM,
                        Constant.MENU_INDEX == Constant.RESET_MENU_YES || Constant.MENU_INDEX == Constant.RESET_MENU_NO
                                ? "清除全部积分、星星和能力吗？" : ""};
                break;
            case Constant.STATE_UPDATE:
                lines = new String[6];
                // One line per ability with its label, effect, price and whether level 2 has been
                // reached.
                for (int i = 0; i < 3; i++) {
                    lines[i] = label(Constant.UPDATE_MENU_ABILITY1 + i) + "：" + ABILITY_NAMES[i] + "  "
                            + ABILITY_STAR_NEEDS[i] + "颗星  " + (abilityLevel(i + 1) == 2 ? "已购买" : "未购买");
                }
                lines[3] = "星星：" + Constant.STAR_NUM;
                lines[4] = "每得" + Constant.TARGET_SCORE + "分获得一颗星";
                // UPDATE_ABILITY_INDEX is read only while the question is open, after choose has
                // set it.
                lines[5] = Constant.MENU_INDEX == Constant.ABILITY_MENU_YES || Constant.MENU_INDEX == Constant.ABILITY_MENU_NO
                        ? "用" + ABILITY_STAR_NEEDS[Constant.UPDATE_ABILITY_INDEX - 1] + "颗星购买"
                        + label(Constant.UPDATE_MENU_ABILITY1 + Constant.UPDATE_ABILITY_INDEX - 1) + "吗？" : "";
                break;
            default:
                // Other states, such as a running game, get only the background fill.
                return;
        }
        for (int i = 0; i < lines.length; i++) {
            // Lines start at an eighth of the height (90 px at 720) and are one text size plus
            // DRAW_SPACE apart.
            canvas.drawText(lines[i], Constant.TOTAL_WIDTH / 10,
                    Constant.TOTAL_HEIGHT / 8 + i * (Constant.TEXT_PAINT_SIZE + Constant.DRAW_SPACE), textPaint);
        }
        int[] items = items();
        for (int i = 0; i < items.length; i++) {
            Rect rect = itemRect(i, items.length);
            String label = label(items[i]);
            // A null source rectangle scales the whole bitmap into the item's rect.
            canvas.drawBitmap(items[i] == Constant.MENU_INDEX ? menu.buttonDownBitmap : menu.buttonBitmap, null, rect, null);
            // The label is centred horizontally with its baseline two thirds down the button: 600
            // for a row from 540 to 630.
            canvas.drawText(label, rect.centerX() - textPaint.measureText(label) / 2,
                    rect.top + rect.height() * 2 / 3, textPaint);
        }
    }

    @Override
    public void OnDrawRepeat() {
        // No frame is drawn before surfaceCreated, nor while the surface is gone.
        Canvas canvas = surfaceHolder == null ? null : surfaceHolder.lockCanvas();
        if (canvas != null) {
            try {
                onDraw(canvas);
            } finally {
                // Posting in finally releases the canvas even if drawing throws, so the next
                // lockCanvas can succeed.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Storing the holder is what lets OnDrawRepeat start drawing.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
