package com.mivaro.health.sportsmeeting;

import android.content.Context;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.ICircle;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolygon;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map engine, whose GL renderer needs native libraries that do not load on the JVM: the map
 * views get an engine that keeps the camera (moves end at once and report the new position to the camera listener),
 * the overlays added, the map-click and my-location listeners, and feeds my location from its own
 * location client (the made-up walk of the location stand-in), as the engine's location layer does.
 */
public final class StandInMap {

    /** The engines of the map views made so far, oldest first. */
    static final List<StandInMap> MAPS = new ArrayList<>();

    private final Context context;
    private LatLng target = new LatLng(39.9, 116.4);
    private float zoom = 10;
    /** The markers, polylines, polygons and circles on the map, as their options or points. */
    final List<Object> overlays = new ArrayList<>();
    private AMap.OnCameraChangeListener cameraListener;
    private AMap.OnMapClickListener clickListener;
    private AMap.OnMyLocationChangeListener myLocationListener;
    private long myLocationInterval = 2000;
    private AMapLocationClient myLocationClient;

    private StandInMap(Context context) {
        this.context = context;
        MAPS.add(this);
    }

    /** The map of the view with this id on the screen's window. */
    static StandInMap of(View view) {
        return ((Engine) Proxy.getInvocationHandler(((MapDelegate) view.getTag(R.id.map)).engine)).map;
    }

    LatLng target() {
        return target;
    }

    /** The user taps the map (at the camera's centre). */
    void tap() {
        if (clickListener != null) {
            clickListener.onMapClick(target);
        }
    }

    /** The user drags the map so that the point is under its centre. */
    void dragTo(LatLng point) {
        target = point;
        if (cameraListener != null) {
            cameraListener.onCameraChange(position());
            cameraListener.onCameraChangeFinish(position());
        }
    }

    private CameraPosition position() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    private void move(CameraUpdate update) {
        AbstractCameraUpdateMessage message = update.getCameraUpdateFactoryDelegate();
        if (message.cameraPosition != null) {
            target = message.cameraPosition.target != null ? message.cameraPosition.target : target;
            zoom = message.cameraPosition.zoom;
        } else if (message.bounds != null) {
            target = new LatLng((message.bounds.northeast.latitude + message.bounds.southwest.latitude) / 2,
                    (message.bounds.northeast.longitude + message.bounds.southwest.longitude) / 2);
        } else if (message.zoom > 0) {
            zoom = message.zoom;
        }
        if (cameraListener != null) {
            cameraListener.onCameraChangeFinish(position());
        }
    }

    private void showMyLocation(boolean enabled) {
        if (myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
        if (!enabled) {
            return;
        }
        myLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationInterval);
        myLocationClient.setLocationOption(option);
        myLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(location);
                }
            }
        });
        myLocationClient.startLocation();
    }

    /** An overlay object of the map: a proxy of its engine-side interface, keeping what it is set to. */
    @SuppressWarnings("unchecked")
    private <T> T overlay(Class<T> type, final Object options) {
        overlays.add(options);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getId":
                    return String.valueOf(System.identityHashCode(proxy));
                case "getPosition":
                    return options instanceof MarkerOptions ? ((MarkerOptions) options).getPosition() : null;
                case "remove":
                case "destroy":
                    overlays.remove(options);
                    return method.getReturnType() == boolean.class ? true : null;
                case "equalsRemote":
                    return proxy == args[0];
                case "hashCodeRemote":
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return defaultValue(method.getReturnType());
            }
        });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class || type == long.class || type == float.class || type == double.class) {
            return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : (Object) 0d;
        }
        return null;
    }

    /** The engine behind AMap. */
    private static final class Engine implements java.lang.reflect.InvocationHandler {
        final StandInMap map;

        Engine(StandInMap map) {
            this.map = map;
        }

        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
            switch (method.getName()) {
                case "getAMapUiSettings":
                    return new UiSettings((IUiSettings) Proxy.newProxyInstance(IUiSettings.class.getClassLoader(),
                            new Class<?>[]{IUiSettings.class}, (p, m, a) -> defaultValue(m.getReturnType())));
                case "getCameraPosition":
                    return map.position();
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    map.move((CameraUpdate) args[0]);
                    return null;
                case "addMarker":
                    return new Marker(map.overlay(IMarker.class, args[0]));
                case "addPolyline":
                    return new Polyline(map.overlay(IPolyline.class, args[0]));
                case "addPolygon":
                    return new Polygon(map.overlay(IPolygon.class, args[0]));
                case "addCircle":
                    return new Circle(map.overlay(ICircle.class, args[0]));
                case "clear":
                    map.overlays.clear();
                    return null;
                case "setOnCameraChangeListener":
                    map.cameraListener = (AMap.OnCameraChangeListener) args[0];
                    return null;
                case "setOnMapClickListener":
                    map.clickListener = (AMap.OnMapClickListener) args[0];
                    return null;
                case "setOnMyLocationChangeListener":
                    map.myLocationListener = (AMap.OnMyLocationChangeListener) args[0];
                    return null;
                case "setMyLocationStyle":
                    map.myLocationInterval = ((MyLocationStyle) args[0]).getInterval();
                    return null;
                case "setMyLocationEnabled":
                    map.showMyLocation((Boolean) args[0]);
                    return null;
                default:
                    return defaultValue(method.getReturnType());
            }
        }
    }

    /** The fragment delegate a map view creates: its view is a plain one in the colour of land, its map the engine. */
    private static final class MapDelegate implements java.lang.reflect.InvocationHandler {
        final IAMap engine;
        final View view;

        MapDelegate(Context context) {
            engine = (IAMap) Proxy.newProxyInstance(IAMap.class.getClassLoader(), new Class<?>[]{IAMap.class},
                    new Engine(new StandInMap(context)));
            view = new View(context);
            view.setBackgroundColor(0xFFE8E4D8);
        }

        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
            switch (method.getName()) {
                case "getMap":
                    return engine;
                case "onCreateView":
                    return view;
                case "onDestroy":
                    ((Engine) Proxy.getInvocationHandler(engine)).map.showMyLocation(false);
                    return null;
                case "isReady":
                    return true;
                default:
                    return defaultValue(method.getReturnType());
            }
        }
    }

    private static IMapFragmentDelegate delegate(View mapView) {
        MapDelegate delegate = (MapDelegate) mapView.getTag(R.id.map);
        if (delegate == null) {
            delegate = new MapDelegate(mapView.getContext());
            mapView.setTag(R.id.map, delegate);
        }
        return (IMapFragmentDelegate) Proxy.newProxyInstance(IMapFragmentDelegate.class.getClassLoader(),
                new Class<?>[]{IMapFragmentDelegate.class}, delegate);
    }

    /** MapView with the stand-in engine. */
    @Implements(MapView.class)
    public static class ShadowMapView extends org.robolectric.shadows.ShadowViewGroup {
        @RealObject
        private MapView view;

        @Implementation
        protected IMapFragmentDelegate getMapFragmentDelegate() {
            return delegate(view);
        }
    }

    /** TextureMapView with the stand-in engine. */
    @Implements(TextureMapView.class)
    public static class ShadowTextureMapView extends org.robolectric.shadows.ShadowViewGroup {
        @RealObject
        private TextureMapView view;

        @Implementation
        protected IMapFragmentDelegate getMapFragmentDelegate() {
            return delegate(view);
        }
    }
}
