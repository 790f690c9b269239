/*
 * Draws a green stroked box around one tracked face, with its id as text just above the box, on
 * the GraphicOverlay. updateFace() stores the latest Face and posts a redraw, and draw() maps the
 * face's centre and half-size through the base class's translate and scale helpers.
 */
package ch.solrivo.nishtha_att_sys.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;

/**
 * Box and id of one tracked face, drawn on the GraphicOverlay.
 */
class FaceGraphic extends GraphicOverlay.Graphic {
    private static final float BOX_STROKE_WIDTH = 5.0f;
    private static final float ID_TEXT_SIZE = 40.0f;

    private final Paint mBoxPaint;
    private final Paint mIdPaint;
    /**
     * Volatile so a face written by updateFace(), which uses postInvalidate and can run off the UI
     * thread, is seen by draw().
     */
    private volatile Face mFace;
    private int mFaceId;

    FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
        mBoxPaint = new Paint();
        mBoxPaint.setColor(Color.GREEN);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(BOX_STROKE_WIDTH);
        mIdPaint = new Paint();
        mIdPaint.setColor(Color.GREEN);
        mIdPaint.setTextSize(ID_TEXT_SIZE);
    }

    void setId(int id) {
        mFaceId = id;
    }

    /**
     * Takes the latest state of the face and redraws the overlay.
     */
    void updateFace(Face face) {
        mFace = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once so one draw uses a single face even if updateFace() replaces it meanwhile.
        Face face = mFace;
        if (face == null) {
            return;
        }
        // Position is the top-left corner: at (100,50) with size 80x120 the centre is (140,110)
        // before translation, with half-sizes 40 and 60.
        float x = translateX(face.getPosition().x + face.getWidth() / 2);
        float y = translateY(face.getPosition().y + face.getHeight() / 2);
        float xOffset = scaleX(face.getWidth() / 2.0f);
        float yOffset = scaleY(face.getHeight() / 2.0f);
        canvas.drawRect(x - xOffset, y - yOffset, x + xOffset, y + yOffset, mBoxPaint);
        // The id's baseline sits 10 pixels above the box's top edge.
        canvas.drawText("id: " + mFaceId, x - xOffset, y - yOffset - 10, mIdPaint);
    }
}
