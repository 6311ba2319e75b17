/*
 * Builds a tree of bitmap sprites drawn through an Android Matrix. On each draw, changeAnchor
 * derives px,py from anchorAlign and the sprite's own bitmap, and x,y from align and the parent's
 * bitmap. A local translate, rotate and scale about (x,y) follows, the anchor's mapped point is
 * stored, and the parent's matrix is appended. Children are drawn after their parent's matrix is
 * complete, so each sprite's matrix carries all its ancestors. The mapped corners in framePts then
 * serve getFrame, hitSprite and the debug outline.
 */
package com.valnemex.d9.usersurfacedisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

public class U_surfaceSpriteDisplay{

	public interface SPRITE_ALIGN{
		/**不做对齐*/
		public static final int NORMAL = 0;
		public static final int TOP_LEFT=1;
		public static final int TOP_CENTER=2;
		public static final int TOP_RIGHT=3;
		public static final int CENTER_LEFT=4;
		public static final int CENTER=5;
		public static final int CENTER_RIGHT=6;
		public static final int BOTTOM_LEFT=7;
		public static final int BOTTOM_CENTER=8;
		public static final int BOTTOM_RIGHT=9;
	}

	/**
	 * Shared by every instance and created by the first one; changing it changes all sprites and
	 * the debug outline.
	 */
	public static Paint defaultPaint;

	public Matrix matrix;
	/**
	 * The matrix's nine entries, copied on each draw; values[0] and values[4] are pure scale
	 * factors only when rotation is 0.
	 */
	public float[] values;

	protected Context context;

	/** 改变位置时的时 锚点位置。 正常情况是 (0,0)。该位置，依赖于 根 父级对象 的模板对齐。 */
	public float x, y;
	/** 改变大小或者进行位置转化时的锚点。 正常情况是 (0,0)，加入根据某个模板对象进行对齐。 则该位置，依赖于 自己 模板的对齐。 */
	public float px, py;

	public float scaleX, scaleY;
	public float rotation;

	/** 图片四个角点经矩阵变换后的坐标。 */
	public float[] framePts;
	/** 根据对象原点 和 拥有者矩阵转化的位置。 */
	public float[] ownerPts;

	private RectF frame;

	/** 调试时显示框架路径 */
	public static boolean DEBUG = false;
	private Path framePath;

	/** 与父容器对齐样式 */
	public int align;
	/** 自身锚点的对齐样式 */
	public int anchorAlign;

	private Bitmap bmd;
	protected Bitmap getBmd(){
		return bmd;
	}

	/**
	 * Bitmap for the current pass, taken from getBmd() in each onDraw; children read parent.frameT
	 * to align.
	 */
	private Bitmap frameT;

	public boolean visible;
	public U_surfaceSpriteDisplay parent;
	private ArrayList<U_surfaceSpriteDisplay> children;

/**	使用一张图片创建精灵	*/
public U_surfaceSpriteDisplay(Bitmap bmd){
	this.bmd=bmd;
	init();
}
/**
 * bmd stays null, so this sprite draws only its children unless a subclass overrides getBmd;
 * getWidth and getHeight need getBmd() to return a bitmap.
 */
public U_surfaceSpriteDisplay(Context context){
	this.context=context;
	init();
}

private void init(){
	if(defaultPaint == null){
		defaultPaint = new Paint();
		defaultPaint.setColor(0xFFFF9900);
		defaultPaint.setTextSize(24);
		defaultPaint.setStyle(Paint.Style.STROKE);
		defaultPaint.setStrokeWidth(2);
		defaultPaint.setAntiAlias(true);
		defaultPaint.setFilterBitmap(true);
		defaultPaint.setDither(true);
	}

	x=0; y=0; px=0; py=0;
	scaleX=1; scaleY=1; rotation=0; visible=true;
	matrix = new Matrix();
	values = new float[9];
	framePts = new float[8];
	ownerPts = new float[2];

	frame = new RectF();

	children = new ArrayList<U_surfaceSpriteDisplay>();
}

/**
 * Axis-aligned box around the four mapped corners; the same RectF is returned each time, so a kept
 * reference changes on later calls.
 */
public RectF getFrame(){
	frame.set( framePts[0], framePts[1], framePts[4], framePts[5] );
	for( int i = 0; i < 8; i+=2 ){
		frame.left = frame.left<framePts[i] ? frame.left : framePts[i];
		frame.right = frame.right>framePts[i] ? frame.right : framePts[i];
		frame.top = frame.top<framePts[i+1] ? frame.top : framePts[i+1];
		frame.bottom = frame.bottom>framePts[i+1] ? frame.bottom : framePts[i+1];
	}
	return frame;
}

/**
 * Children are destroyed recursively but stay in the list.
 */
public void destroy(){
	if(bmd != null){
		bmd.recycle();
		bmd = null;
	}
	for(int i=0;i<children.size();i++){
		children.get(i).destroy();
	}
}

//把子级添加到子级列表中
public U_surfaceSpriteDisplay addChild(U_surfaceSpriteDisplay child){
	// Does not remove the child from an earlier parent's list.
	child.parent=this;
	children.add(child);//往最后添加对象的新值
	return this;
}

//矩阵变换后，锚点坐标(X,Y)之一 ，ownerPts【】是用来存变换后的值得
public float getX(){
	// Always equals (x,y) in the parent's space, since ownerPts is mapped before the parent matrix
	// is appended.
	return ownerPts[0];
}
public float getY(){
	return ownerPts[1];
}
public float getWidth(){
	return getBmd().getWidth()*values[0];
}
public float getHeight(){
	return getBmd().getHeight()*values[4];
}

public boolean hitSprite(U_surfaceSpriteDisplay sprite, boolean dobleTest){
	// A sprite never drawn with a bitmap reports no hit.
	if(this.framePts[0]==0 && this.framePts[1]==0 && this.framePts[2]==0 && this.framePts[3]==0&&
	   this.framePts[4]==0&&this.framePts[5]==0&&this.framePts[6]==0&&this.framePts[7]==0){
		return false;
	}
	RectF cFrame = this.getFrame();
	// Tests only whether the other sprite's corners fall inside this box; two shapes that cross
	// with no corner inside each other are not found.
	for( int i=0; i<8; i+=2 ){
//contains是RectF中用来判断点是否在矩形内的
		if(cFrame.contains(sprite.framePts[i], sprite.framePts[i+1])){
			return true;
		};
	}

	//二次测试，两精灵进行互测
	if( dobleTest ){
		// Passing false stops the mutual test after one swap.
		return sprite.hitSprite( this, false );
	}
	return false;
}

/**
 * Does nothing for the sprite itself; subclasses add their own logic.
 */
public void onUpdate(){
	for(int i=0;i<children.size();i++){
		children.get(i).onUpdate();
	}
}

public void onDraw(Canvas canvas) {
	// An invisible sprite also hides its children and keeps its last framePts.
	if (!visible) {
		return;
	}

	//把对象bmd的内容，图片数据交给frameT。
	frameT = getBmd();
	//根据对齐样式设置锚点与位置
	changeAnchor();
	//平移、旋转、缩放
	matrix.setTranslate(x-px, y-py);
	// The translate puts bitmap point (px,py) at (x,y): for a 100×50 bitmap with CENTER, the image
	// spans 150..250 × 75..125 at x=200, y=100; rotation and scale then pivot there.
	matrix.postRotate(rotation, x, y);
	matrix.postScale(scaleX, scaleY, x, y);

	//计算锚点变换后的位置
	changeOwnerMatrix();
	//叠加父级矩阵
	if(parent!=null) matrix.postConcat(parent.matrix);

	onDraw(canvas, matrix);
}

public void onDraw(Canvas canvas, Matrix matrix){
	if(!visible)
		return;

	//改变矩阵属性,计算Pts
	changeMatrixProperty();

	// Without a bitmap the sprite itself is skipped, but its children are still drawn.
	if(frameT!=null){
		canvas.drawBitmap(frameT, matrix, defaultPaint);
		if(DEBUG) drawPath(canvas);
	}

	//画子级
	for(int i=0;i<children.size();i++)
		children.get(i).onDraw(canvas);
}


public void drawPath(Canvas canvas){
	if(framePath==null) framePath = new Path();
	for(int i=0;i<8;i+=2){
		if(i==0){
			framePath.reset();
			framePath.moveTo(framePts[i], framePts[i+1]);
	}else{
		framePath.lineTo(framePts[i], framePts[i+1]);
		}
	}
	framePath.close();
	canvas.drawPath(framePath, defaultPaint);
}

private void changeOwnerMatrix(){
	// Rotation and scale pivot on (x,y), so this point maps exactly to (x,y).
	ownerPts[0]=px; ownerPts[1]=py;
//通过matrix计算出px py转化后的点，存到ownerPts中
	matrix.mapPoints(ownerPts);
}

private void changeMatrixProperty(){
//拿到矩阵中的数值
	matrix.getValues(values);
//计算变换后的四个角点
	if(frameT!=null) resetPts(frameT, matrix);
}

/** 切换到锚点属性时 */
private void changeAnchor() {
//仅当自身图片不为空时执行
	if(frameT!=null){
//大致的规则就是先调用模板设置锚点位置
		switch (anchorAlign) {
		// NORMAL keeps whatever px,py the caller set.
		case SPRITE_ALIGN.NORMAL:
			break;
		case SPRITE_ALIGN.TOP_LEFT:
			px=0; py=0;
			break;
		case SPRITE_ALIGN.TOP_CENTER:
			px=frameT.getWidth()*.5f; py=0;
			break;
		case SPRITE_ALIGN.TOP_RIGHT:
			px=frameT.getWidth(); py=0;
			break;
		case SPRITE_ALIGN.CENTER_LEFT:
			px=0; py=frameT.getHeight()*.5f;
			break;
		case SPRITE_ALIGN.CENTER:
			px=frameT.getWidth()*.5f; py=frameT.getHeight()*.5f;
			break;
		case SPRITE_ALIGN.CENTER_RIGHT:
			px=frameT.getWidth(); py=frameT.getHeight()*.5f;
			break;
		case SPRITE_ALIGN.BOTTOM_LEFT:
			px=0; py=frameT.getHeight();
			break;
		case SPRITE_ALIGN.BOTTOM_CENTER:
			px=frameT.getWidth()*.5f; py=frameT.getHeight();
			break;
		case SPRITE_ALIGN.BOTTOM_RIGHT:
			px=frameT.getWidth(); py=frameT.getHeight();
			break;
		}
//有父级且父级图片不为空时，根据align与父级对齐
		if(parent != null && parent.frameT != null){
		// Except for NORMAL, x and y are overwritten on every draw, so setting them directly has
		// no effect; none of this runs when the sprite's own bitmap is null.
		switch (align) {
		case SPRITE_ALIGN.NORMAL:
			break;
		case SPRITE_ALIGN.TOP_LEFT:
			x=0; y=0;
			break;
		case SPRITE_ALIGN.TOP_CENTER:
			x=parent.frameT.getWidth()*.5f; y=0;
			break;
		case SPRITE_ALIGN.TOP_RIGHT:
			x=parent.frameT.getWidth(); y=0;
			break;
		case SPRITE_ALIGN.CENTER_LEFT:
			x=0; y=parent.frameT.getHeight()*.5f;
			break;
		case SPRITE_ALIGN.CENTER:
			x=parent.frameT.getWidth()*.5f; y=parent.frameT.getHeight()*.5f;
			break;
		case SPRITE_ALIGN.CENTER_RIGHT:
			x=parent.frameT.getWidth(); y=parent.frameT.getHeight()*.5f;
			break;
		case SPRITE_ALIGN.BOTTOM_LEFT:
			x=0; y=parent.frameT.getHeight();
			break;
		case SPRITE_ALIGN.BOTTOM_CENTER:
			x=parent.frameT.getWidth()*.5f; y=parent.frameT.getHeight();
			break;
		case SPRITE_ALIGN.BOTTOM_RIGHT:
			x=parent.frameT.getWidth(); y=parent.frameT.getHeight();
			break;
			}
		}
	}
}

private void resetPts( Bitmap bmd, Matrix matrix){
	// The matrix already includes the parent chain, so the corners land in canvas coordinates.
	framePts[0]=0; framePts[1]=0;
	framePts[2]=bmd.getWidth(); framePts[3]=0;
	framePts[4]=bmd.getWidth(); framePts[5]=bmd.getHeight();
	framePts[6]=0;framePts[7]=bmd.getHeight();
//矩阵坐标转换
	matrix.mapPoints(framePts);
}

}
