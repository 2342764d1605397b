/*
 * Turns map track coordinates into screen points, colors them by kilometre with blended
 * transitions, and flattens the result into one drawable path. transferLatLngListsToPoints fills
 * two parallel outputs: a list of screen-point paths and a list of matching coordinate paths, one
 * inner pair per non-empty input path. colorSegments then drops empty point paths and calls
 * calculateKmSplits, which gives each point its kilometre color and records where kilometres end.
 * Next fillGradient recolors points around each boundary whose colors differ, using the
 * gradientColors table, and finally the paths are merged. Coloring reads and writes both outputs
 * by the same path and point indices, so they must stay aligned; the public static fields tune the
 * blending for every caller.
 */
package com.mivaro.health.commonlib.view.DynamicTrailView;

import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.view.PaceColorView;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class DynamicTrailUtil {
    public static double segmentDistance = 50;
    /**
     * Upper bound on how many points a blend reaches on each side of a split, applied after the
     * available length is divided by 3.
     */
    public static int maxBlendSteps = 30;
    /**
     * A side with fewer points than this is not blended; if both sides are that short, the split
     * stays a hard color change.
     */
    public static int minBlendLength = 3;

    public static double scaleFactor = 2;
    private static String logTag = "DataUtil";

    /**
     * transfer latlng to screen point
     * @param latLngs path to convert
     * @param aMap map whose projection is used
     * @param pointsRet receives the screen points
     * @param latLngRet receives the matching latlngs
     */
    public static void transferLatLngsToPoints(List<LatLng> latLngs, AMap aMap, @NonNull List<List<PointWithColor>> pointsRet
            , @NonNull List<List<LatLngWithColor>> latLngRet) {

        // Without a projection no screen point can be computed; returning here adds nothing to
        // either output, so the caller gets no entry for this path.
        if(aMap ==null || aMap.getProjection() == null) {
            return;
        }

        if(isEmpty(latLngs)) {
            return;
        }

        List<PointWithColor> pointsTmp = new ArrayList<>();
        List<LatLngWithColor> latLngTmp = new ArrayList<>();
        // Seeded with (-1,-1) so the first projected point is kept unless it lands exactly there.
        Point preSp = new Point(-1,-1);
        for(LatLng latLng : latLngs) {
            Point sp = aMap.getProjection().toScreenLocation(latLng);

            // Only consecutive coordinates that project to the same pixel are dropped, and both
            // lists grow together, which keeps screen points and coordinates index-aligned. A path
            // whose every projection is null still yields an empty pair.
            if ( sp!=null && !sp.equals(preSp)) {
                pointsTmp.add(new PointWithColor(sp, PaceColorView.DEFAULT_COLOR));
                latLngTmp.add(new LatLngWithColor(latLng, PaceColorView.DEFAULT_COLOR));
                preSp = sp;
            }
        }
        DebugLogger.logDebug(logTag, "transferLatLngsToPoints,point number = " + pointsTmp.size());

        pointsRet.add(pointsTmp);
        latLngRet.add(latLngTmp);
    }


    /**
     * Builds one point path per non-null, non-empty input path and appends the matching coordinate
     * paths to latLngRet. Skipped input paths leave no placeholder, so result indices can differ
     * from indices in data. Returns an empty list, leaving latLngRet untouched, when data is empty
     * or the map has no projection.
     */
    public static List<List<PointWithColor>> transferLatLngListsToPoints(ArrayList<ArrayList<LatLng>> data
            , List<List<LatLngWithColor>> latLngRet, AMap aMap) {

        ArrayList<List<PointWithColor>> ret = new ArrayList<>();

        if(isEmpty(data)) {
            return ret;
        }
        if(aMap ==null || aMap.getProjection() == null) {
            return ret;
        }


        for(List list : data) {
            if(list == null || list.size() == 0) {
                continue;
            }
            transferLatLngsToPoints(list, aMap, ret, latLngRet);

        }
        return ret;
    }

    /**
     * True for null as well as for a list of size 0.
     */
    public static boolean isEmpty(List list) {
        return !(list != null && list.size() != 0);
    }


    /**
     * Blends each RGB channel linearly with integer division, which truncates; the alpha of both
     * inputs is ignored and set to 255. Example: red 0 to 255 at step 1 of 4 gives 0 + 255 * 1 / 4
     * = 63. A step equal to totalStep returns color2 exactly, and a totalStep of 0 throws
     * ArithmeticException.
     */
    public static int interpolateColor(int color1, int color2, int step, int totalStep) {
        int red1 = Color.red(color1);
        int green1 = Color.green(color1);
        int blue1 = Color.blue(color1);
        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        int blue2 = Color.blue(color2);
        int red = red1 + (red2 - red1) * step / totalStep;
        int green = green1 + (green2 - green1) * step / totalStep;
        int blue = blue1 + (blue2 - blue1) * step / totalStep;

        return Color.argb(255, red, green, blue);
    }

    /**
     * Order matters: splits are computed from per-point kilometre colors before fillGradient
     * blends around them, and mergePaths runs last because splits address points by path index.
     * With no colors the points keep their default color but are still merged.
     */
    public static void colorSegments(@NonNull List<List<PointWithColor>> points, @NonNull List<List<LatLngWithColor>> latLng, List<Integer> colors, int[] gradientColors, AMap aMap) {
        removeEmptyPaths(points);

        if(isEmpty(points) ||isEmpty(latLng)) {
            return;
        }

        if(aMap ==null || aMap.getProjection() == null) {
            return;
        }

        if(!isEmpty(colors)) {
            List<NameValuePair> splits = calculateKmSplits(points, latLng, colors);

            fillGradient(points, latLng, splits, colors, gradientColors);
        }
        mergePaths(points);

    }



    /**
     * colors every point with the color of its kilometre and returns the split points
     * (path index as name, point index as value)
     * @param pointData screen points
     * @param latLngData latlngs matching the screen points
     * @param colors one color per kilometre
     * @return split points
     */
    public static List<NameValuePair> calculateKmSplits(List<List<PointWithColor>> pointData, List<List<LatLngWithColor>> latLngData, List<Integer> colors) {
        List<NameValuePair> ret = new ArrayList<>();

        LatLngWithColor preLatLngWithColor = null;
        double length = 0;

        //one split per kilometre
        double everyLength = 1000D;

        int curKmIndex = 0;

        pointData.get(0).get(0).color = colors.get(0);
        preLatLngWithColor = latLngData.get(0).get(0);
        preLatLngWithColor.color = colors.get(0);

        for(int i = 0;i< latLngData.size() ;i++) {
            List<LatLngWithColor> latLngTmp = latLngData.get(i);
            for(int j = 1;j<latLngTmp.size();j++) {
                LatLngWithColor curLatLngWithColor = latLngTmp.get(j);

                length += calculateDistance(curLatLngWithColor.latLng, preLatLngWithColor.latLng);

                if(length >=everyLength) {
                    curKmIndex++;
                    if (curKmIndex >= colors.size()) {
                        curKmIndex = colors.size() - 1;
                    }
                    // Stored as strings: the name is the path index, the value the index of the
                    // last point still in the finished kilometre.
                    ret.add(new BasicNameValuePair(""+i, ""+(j-1)));
                    length = 0;
                }

                // The first point of each later path (j = 0) is never colored here, so it keeps
                // its earlier color.
                curLatLngWithColor.color = colors.get(curKmIndex);
                pointData.get(i).get(j).color = colors.get(curKmIndex);
                preLatLngWithColor = curLatLngWithColor;

            }

            // The next path's first point becomes the previous point, so the gap between two paths
            // counts toward the kilometre.
            if(i != pointData.size() - 1) {
                preLatLngWithColor = latLngData.get(i+1).get(0);
            }
        }

        Log.d(logTag, "curKmIndex = " + curKmIndex);
        return ret;
    }

    /**
     * Straight-line distance in metres from AMapUtils, which the 1000 threshold in
     * calculateKmSplits relies on.
     */
    public static double calculateDistance(LatLng latLng1, LatLng latLng2) {
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }


    /**
     * Removes null and empty paths in place; the index advances only when nothing was removed, so
     * runs of empty paths are all dropped. The coordinate lists are not touched.
     */
    public static void removeEmptyPaths(List<List<PointWithColor>> points) {
        if(isEmpty(points)) {
            return;
        }

        int i = 0;
        while(i < points.size()) {
            if(isEmpty(points.get(i))) {
                points.remove(i);
            } else{
                i++;
            }
        }
    }

    /**
     * fill gradient color around every split where the kilometre color changes
     * @param points path data
     * @param latLng latlngs matching the path data
     * @param splits split points
     * @param colors one color per kilometre
     * @param gradientColors gradient color table
     */
    public static void fillGradient(List<List<PointWithColor>> points, List<List<LatLngWithColor>> latLng, List<NameValuePair> splits, List<Integer> colors, int[] gradientColors) {
        if(isEmpty(points) ||  isEmpty(splits) || isEmpty(colors)) {
            return;
        }


        DebugLogger.logDebug(logTag, splits.toString());
        int pathPreIndex = -1;
        int pointPreIndex = -1;
        int pathCurIndex = -1;
        int pointCurIndex = -1;

        for(int index = 0;index  < splits.size();index++) {


            //only blend where the color changes
            if(isColorChanged(index, colors)) {


                try {
                    pathCurIndex = Integer.valueOf(splits.get(index).getName());
                    pointCurIndex = Integer.valueOf(splits.get(index).getValue());
                }catch (Exception e) {
                    DebugLogger.logError(logTag, "", e);
                    continue;
                }



                //the next split is the end point, or the last point of the last path
                int pathEndIndex = -1;
                int pointEndIndex = -1;
                if(index != splits.size() - 1) {
                    try {
                        pathEndIndex = Integer.valueOf(splits.get(index+1).getName());
                        pointEndIndex = Integer.valueOf(splits.get(index+1).getValue());
                    }catch (Exception e) {
                        DebugLogger.logError(logTag, "", e);
                        continue;
                    }
                } else {
                    pathEndIndex = points.size() - 1;
                    pointEndIndex = points.get(pathEndIndex).size() - 1;
                }

                int lengthLeft = getLengthLeft(pathPreIndex, pointPreIndex, pathCurIndex, pointCurIndex, points);
                int lengthRight = getLengthRight(pathCurIndex, pointCurIndex, pathEndIndex, pointEndIndex, points);
                DebugLogger.logDebug(logTag, "lengthLeft = " + lengthLeft + ",lengthRight = " + lengthRight);
                fillGradient(points, latLng, pathCurIndex, pointCurIndex, lengthRight, lengthLeft, gradientColors);

                // Advanced only for blended splits, so an unchanged boundary falls inside the next
                // split's left length.
                pathPreIndex = pathCurIndex;
                pointPreIndex = pointCurIndex;
            }

        }
    }

    /**
     * False for the last color and beyond, since there is no next color; a null entry counts as
     * different from a non-null neighbour.
     */
    public static boolean isColorChanged(int index, List<Integer> colors) {
        if(isEmpty(colors)) {
            return false;
        }

        if(index >= colors.size() -1) {
            return false;
        }

        Integer color = colors.get(index);
        return color == null ? colors.get(index+1) != null : !color.equals(colors.get(index+1));
    }

    /**
     * Counts the points before the current split that the blend may use. Example: previous split
     * (0, 10) and current (0, 40) give 30. If the current split is in a later path, only the
     * points from its path start up to it count, so (1, 5) gives 6. Returns 0 when the previous
     * split lies after the current one.
     */
    public static int getLengthLeft(int pathPreIndex, int pointPreIndex, int pathCurIndex, int pointCurIndex, List<List<PointWithColor>> points) {
        if(isEmpty(points) || pathPreIndex >= points.size() || pathCurIndex >= points.size()) {
            return 0;
        }
        int lengthLeft = 0;


        //not in the same point list
        if(pathPreIndex < pathCurIndex) {
            lengthLeft = pointCurIndex + 1;
        } else if(pathPreIndex == pathCurIndex) {
            lengthLeft = pointCurIndex - pointPreIndex;
        } else{
            DebugLogger.logDebug(logTag, "pathPreIndex > pathCurIndex,this is wrong");
        }

        return lengthLeft;
    }

    /**
     * Here the first pair is the current split and the second the end point. In the same path the
     * result is the index gap. Across paths only the points after the split to the end of its own
     * path count, so split (0, 20) in a path of 50 points gives 29.
     */
    public static int getLengthRight(int pathPreIndex, int pointPreIndex, int pathCurIndex, int pointCurIndex, List<List<PointWithColor>> points) {
        if(isEmpty(points) || pathPreIndex >= points.size() || pathCurIndex >= points.size()) {
            return 0;
        }

        int lengthRight = 0;

        //not in the same point list
        if(pathPreIndex < pathCurIndex) {
            lengthRight = points.get(pathPreIndex).size() - 1 - pointPreIndex;
        } else if(pathPreIndex == pathCurIndex) {
            lengthRight = pointCurIndex - pointPreIndex;
        } else{
            DebugLogger.logDebug(logTag, "pathPreIndex > pathCurIndex,this is wrong");
        }

        return lengthRight;
    }

    /**
     * fill the path with gradient colors around the split point
     * @param points path data
     * @param latLng latlngs matching the path data
     * @param pathIndex path of the split point
     * @param pointIndex split point in that path
     * @param lengthRight points after the split point
     * @param lengthLeft points before the split point
     * @param gradientColors gradient color table
     */
    public static void fillGradient(List<List<PointWithColor>> points, List<List<LatLngWithColor>>latLng, int pathIndex, int pointIndex, int lengthRight, int lengthLeft, int[] gradientColors) {
        if(isEmpty(points) || pathIndex >= points.size()) {
            return;
        }

        //nothing to blend when both sides are shorter than minBlendLength
        if(lengthLeft < minBlendLength && lengthRight < minBlendLength) {
            return;
        }
        int startIndex = -1;
        int endIndex  = -1;
        // A short left side starts the window just after the split, so only the right side is
        // blended.
        if(lengthLeft < minBlendLength) {
            startIndex = pointIndex + 1;
        } else {
            startIndex = Math.min(maxBlendSteps, lengthLeft/3);
            startIndex = pointIndex - startIndex + 1;
            if(startIndex < 0) {
                startIndex = 0;
            }
        }

        // A short right side ends the window at the split itself.
        if(lengthRight < minBlendLength) {
            endIndex = pointIndex;
        } else {
            endIndex = Math.min(maxBlendSteps, lengthRight/3);
            endIndex += pointIndex;
            if(endIndex >= points.get(pathIndex).size()) {
                endIndex = points.get(pathIndex).size()-1;
            }
        }

        // The split point still carries the finished kilometre's color, because calculateKmSplits
        // records the point before the crossing.
        int preColor = points.get(pathIndex).get(pointIndex).color;



        int preColorIndex = indexOfColor(preColor, gradientColors);
        int curColor  = 0;
        //split point is the last point of this path and it's not the last path
        if(pointIndex >= points.get(pathIndex).size() -1 && pathIndex < points.size() -1 ) {
            curColor = points.get(pathIndex + 1).get(0).color;//first point of the next path
        } else {
            curColor = points.get(pathIndex).get(pointIndex+1).color;
        }

        int curColorIndex = indexOfColor(curColor, gradientColors);

        if(preColorIndex == -1 || curColorIndex == -1 || preColorIndex == curColorIndex) {
            return;
        }

        int pointNum = endIndex - startIndex;
        // Points per step of the gradient table. Example: window 41..54 holds 14 points, and table
        // indices 2 to 5 span 3 steps, so steps = 14 / 3 = 4.
        int steps = Math.abs((pointNum+1) / (preColorIndex - curColorIndex));

        // With fewer points than table steps, the window blends straight from the old to the new
        // color, dividing by pointNum + 2 so no point takes either end color exactly.
        if(steps < 1) {
            for(int i = startIndex;i<= endIndex;i++) {
                int tColor = interpolateColor(preColor, curColor, i - startIndex+1, pointNum+2);
                points.get(pathIndex).get(i).color = tColor;
                latLng.get(pathIndex).get(i).color = tColor;
            }
            return;
        }

        int direction = preColorIndex > curColorIndex ? -1 : 1;
        int gapStart = startIndex;
        // Each of the first |difference| - 1 table intervals gets steps points; in the example
        // above, interval 2 to 3 covers 41..44 and interval 3 to 4 covers 45..48.
        for(int j = 0;j<Math.abs(preColorIndex - curColorIndex) - 1;j++) {

            //gap color start
            startIndex = steps * j + gapStart;

            for(int i = 0;i< steps;i++) {
                int colorPre = gradientColors[preColorIndex + direction * j];
                int colorCur = gradientColors[preColorIndex +   direction * (j + 1)];
                int tColor = interpolateColor(colorPre, colorCur, i+1, steps+1);
                points.get(pathIndex).get(startIndex).color = tColor;
                latLng.get(pathIndex).get(startIndex).color = tColor;
                ++startIndex;
            }

        }


        // Whatever remains up to endIndex, 49..54 in the example, blends across the last table
        // interval to the new color.
        for(int index = startIndex;index<= endIndex;index++) {
            int colorPre = gradientColors[preColorIndex + direction * (Math.abs(preColorIndex - curColorIndex) - 1)];
            int colorCur = gradientColors[preColorIndex + direction * Math.abs(preColorIndex - curColorIndex)];
            int tColor = interpolateColor(colorPre, colorCur, index - startIndex+1, endIndex - startIndex+2);
            points.get(pathIndex).get(index).color = tColor;
            latLng.get(pathIndex).get(index).color = tColor;
        }
    }



    /**
     * Exact ARGB match, and the first occurrence wins; -1 when absent, which stops the blend.
     */
    public static int indexOfColor(int color, int[] gradientColors) {
        for(int i = 0;i< gradientColors.length;i++) {
            if(color == gradientColors[i]) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Concatenates every non-empty path into one list that becomes the only element of points; the
     * coordinate lists stay split.
     */
    public static void mergePaths(List<List<PointWithColor>> points) {
        List<PointWithColor> tmp = new ArrayList<>();
        if(isEmpty(points)) {
            return;
        }

        for(List list : points) {
            if(isEmpty(list)) {
                continue;
            }

            //the first point of every path gets color 0 (transparent)
            ((PointWithColor)list.get(0)).color = 0;
            tmp.addAll(list);
        }
        points.clear();
        points.add(tmp);
    }
}
