// Stand-in for Tencent's search web service (needs a key and the network): answers each request on
// the main looper, computed from the request and a small data set (data.json beside this class).
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.BicyclingParam;
import com.tencent.lbssearch.object.param.DistrictChildrenParam;
import com.tencent.lbssearch.object.param.DistrictSearchParam;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.BicyclingResultObject;
import com.tencent.lbssearch.object.result.DistrictResultObject;
import com.tencent.lbssearch.object.result.DistrictResultObject.District;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.Poi;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class TencentSearch {
    /** Failure codes: a required input is missing; nothing matches. */
    static final int ERROR_PARAM = 348, ERROR_NO_RESULT = 363;

    private static List<Poi> pois;
    private static List<District> districts;
    private static final List<District> allDistricts = new ArrayList<>();
    /** Children by parent id; a leaf has an empty list. */
    private static final Map<Integer, List<District>> children = new HashMap<>();
    /** POIs plus districts (address: parent's fullname + fullname), for address2geo. */
    private static final List<Poi> places = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used here, unlike the real class, which takes its service key from the
     * app and sends each request over the network.
     */
    public TencentSearch(Context context) {
        load();
    }

    /**
     * The data set is read once per process into static fields that every instance shares, and
     * each call is then answered from it; the real class queries the web service on every call
     * instead.
     */
    private static synchronized void load() {
        if (pois != null) {
            return;
        }
        JSONObject root;
        try (InputStream in = TencentSearch.class.getResourceAsStream("data.json")) {
            root = JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        districts = new ArrayList<>();
        JSONArray tops = root.getJSONArray("districts");
        for (int i = 0; i < tops.size(); i++) {
            District top = tops.getJSONObject(i).toJavaObject(District.class);
            List<District> kids = tops.getJSONObject(i).getJSONArray("children").toJavaList(District.class);
            districts.add(top);
            allDistricts.add(top);
            children.put(top.id, kids);
            places.add(place(top, top.fullname));
            for (District kid : kids) {
                allDistricts.add(kid);
                children.put(kid.id, Collections.emptyList());
                places.add(place(kid, top.fullname + kid.fullname));
            }
        }
        pois = root.getJSONArray("pois").toJavaList(Poi.class);
        places.addAll(pois);
    }

    private static Poi place(District d, String address) {
        Poi p = new Poi();
        p.title = d.fullname;
        p.address = address;
        p.location = d.location;
        return p;
    }

    /** POIs whose title, address or category contains the keyword, inside the boundary. */
    public void search(SearchParam p, HttpResponseListener<SearchResultObject> l) {
        answer(l, () -> {
            need(p.keyword, "keyword");
            SearchParam.Boundary b = p.boundary;
            if (b instanceof SearchParam.Nearby) {
                need(b.center, "nearby point");
            } else if (b instanceof SearchParam.Rectangle) {
                need(((SearchParam.Rectangle) b).leftBottom, "rectangle leftBottom");
                need(((SearchParam.Rectangle) b).rightTop, "rectangle rightTop");
            }
            List<Poi> hits = find(p.keyword, p.filter, b);
            if (hits.isEmpty() && b != null && b.autoExtend) {
                hits = find(p.keyword, p.filter, null);
            }
            if (p.orderby && b != null && b.center != null) {
                sortByDistance(hits, b.center);
            }
            SearchResultObject r = new SearchResultObject();
            r.count = hits.size();
            r.data = page(hits, p.pageIndex, p.pageSize);
            return r;
        });
    }

    public void suggestion(SuggestionParam p, HttpResponseListener<SuggestionResultObject> l) {
        answer(l, () -> {
            need(p.keyword, "keyword");
            List<Poi> hits = find(p.keyword, p.filter == null ? null : new String[] {p.filter}, null);
            if (p.location != null) {
                sortByDistance(hits, p.location);
            }
            if (p.region != null && p.regionFix) {
                hits.removeIf(x -> !inCity(x, p.region));
            } else if (p.region != null) {
                hits.sort(Comparator.comparing(x -> !inCity(x, p.region)));
            }
            SuggestionResultObject r = new SuggestionResultObject();
            r.count = hits.size();
            r.data = page(hits, p.pageIndex, p.pageSize);
            if (p.addressFormat == SuggestionParam.AddressFormat.SHORT) {
                r.data.replaceAll(TencentSearch::shortAddress);
            }
            return r;
        });
    }

    /** The top-level districts. */
    public void getDistrictList(HttpResponseListener<DistrictResultObject> l) {
        answer(l, () -> districtResult(districts));
    }

    /** The children of a district (none for a leaf); no id gives the top level. */
    public void getDistrictChildren(DistrictChildrenParam p, HttpResponseListener<DistrictResultObject> l) {
        answer(l, () -> {
            List<District> kids = p.id == null ? districts : children.get(p.id);
            if (kids == null) {
                throw new Fail(ERROR_NO_RESULT, "unknown district id " + p.id);
            }
            return districtResult(kids);
        });
    }

    /** Districts at any level whose name or fullname contains the keyword. */
    public void getDistrictSearch(DistrictSearchParam p, HttpResponseListener<DistrictResultObject> l) {
        answer(l, () -> {
            need(p.keyword, "keyword");
            List<District> hits = new ArrayList<>();
            for (District d : allDistricts) {
                if (d.name.contains(p.keyword) || d.fullname.contains(p.keyword)) {
                    hits.add(d);
                }
            }
            return districtResult(hits);
        });
    }

    /** The POI or district whose address is the longest one inside the given address, else the
     *  shortest one containing it. */
    public void address2geo(Address2GeoParam p, HttpResponseListener<Address2GeoResultObject> l) {
        answer(l, () -> {
            need(p.address, "address");
            Poi best = null;
            int bestScore = 0;
            for (Poi x : places) {
                if (p.region != null && !x.address.contains(p.region)) {
                    continue;
                }
                int score = p.address.contains(x.address) ? 1000 + x.address.length()
                        : x.address.contains(p.address) ? 1000 - x.address.length() : 0;
                if (score > bestScore) {
                    best = x;
                    bestScore = score;
                }
            }
            if (best == null) {
                throw new Fail(ERROR_NO_RESULT, "no place matches " + p.address);
            }
            Address2GeoResultObject r = new Address2GeoResultObject();
            r.title = best.title;
            r.address = best.address;
            r.location = best.location;
            return r;
        });
    }

    /** The nearest POI's address; with getPoi, the POIs within the radius, nearest first. */
    public void geo2address(Geo2AddressParam p, HttpResponseListener<Geo2AddressResultObject> l) {
        answer(l, () -> {
            need(p.location, "location");
            List<Poi> near = new ArrayList<>(pois);
            sortByDistance(near, p.location);
            Geo2AddressResultObject r = new Geo2AddressResultObject();
            r.location = p.location;
            r.address = near.get(0).address;
            r.city = near.get(0).city;
            r.district = near.get(0).district;
            if (p.getPoi) {
                Geo2AddressParam.PoiOptions o = p.poiOptions;
                near.removeIf(x -> distance(p.location, x.location) > o.radius || !inCategory(x, o.categorys));
                r.poiCount = near.size();
                r.pois = page(near, o.pageIndex, o.pageSize);
            }
            return r;
        });
    }

    public void getRoutePlan(DrivingParam p, HttpResponseListener<DrivingResultObject> l) {
        // Each mode gets a fixed speed (driving 40, walking 5, bicycling 15, transit 25 km/h),
        // where the real service plans along actual roads and lines.
        route(p, new DrivingResultObject(), "DRIVING", 40, l);
    }

    public void getRoutePlan(WalkingParam p, HttpResponseListener<WalkingResultObject> l) {
        route(p, new WalkingResultObject(), "WALKING", 5, l);
    }

    public void getRoutePlan(BicyclingParam p, HttpResponseListener<BicyclingResultObject> l) {
        route(p, new BicyclingResultObject(), "BICYCLING", 15, l);
    }

    public void getRoutePlan(TransitParam p, HttpResponseListener<TransitResultObject> l) {
        route(p, new TransitResultObject(), "TRANSIT", 25, l);
    }

    /** One straight route from the start through the way points to the end, at kmh. */
    private <T extends RoutePlanningObject> void route(RoutePlanningParam p, T r, String mode, double kmh,
            HttpResponseListener<T> l) {
        answer(l, () -> {
            need(p.from, "from");
            need(p.to, "to");
            RoutePlanningObject.Route route = new RoutePlanningObject.Route();
            route.mode = mode;
            route.polyline = new ArrayList<>();
            route.polyline.add(p.from);
            route.polyline.addAll(p.wayPoints);
            route.polyline.add(p.to);
            for (int i = 1; i < route.polyline.size(); i++) {
                route.distance += distance(route.polyline.get(i - 1), route.polyline.get(i));
            }
            // Duration is in minutes from the straight-line distance at the fixed speed: 10000 m
            // driving gives 10000 / 1000 / 40 * 60 = 15.
            route.duration = route.distance / 1000 / kmh * 60;
            r.routes = Collections.singletonList(route);
            return r;
        });
    }

    /** Computes now; the answer reaches the listener on the main looper. */
    private <T> void answer(HttpResponseListener<T> l, Supplier<T> work) {
        Runnable reply;
        try {
            T result = work.get();
            reply = () -> l.onSuccess(0, result);
        } catch (Fail f) {
            reply = () -> l.onFailure(f.code, f.getMessage(), f);
        }
        handler.post(reply);
    }

    private static void need(Object value, String name) {
        if (value == null || "".equals(value)) {
            throw new Fail(ERROR_PARAM, name + " missing");
        }
    }

    private static List<Poi> find(String keyword, String[] categories, SearchParam.Boundary b) {
        List<Poi> hits = new ArrayList<>();
        for (Poi x : pois) {
            if ((x.title.contains(keyword) || x.address.contains(keyword) || x.category.contains(keyword))
                    && inCategory(x, categories) && inside(x, b)) {
                hits.add(x);
            }
        }
        return hits;
    }

    private static boolean inCategory(Poi x, String[] categories) {
        if (categories == null || categories.length == 0) {
            return true;
        }
        for (String c : categories) {
            if (c != null && x.category.contains(c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inside(Poi x, SearchParam.Boundary b) {
        if (b instanceof SearchParam.Rectangle) {
            LatLng p = x.location, lb = ((SearchParam.Rectangle) b).leftBottom, rt = ((SearchParam.Rectangle) b).rightTop;
            return p.getLatitude() >= Math.min(lb.getLatitude(), rt.getLatitude())
                    && p.getLatitude() <= Math.max(lb.getLatitude(), rt.getLatitude())
                    && p.getLongitude() >= Math.min(lb.getLongitude(), rt.getLongitude())
                    && p.getLongitude() <= Math.max(lb.getLongitude(), rt.getLongitude());
        } else if (b instanceof SearchParam.Nearby) {
            return distance(b.center, x.location) <= ((SearchParam.Nearby) b).r;
        } else if (b instanceof SearchParam.Region) {
            return inCity(x, ((SearchParam.Region) b).poi);
        }
        return true;
    }

    /** "北京", "北京市" or "广东" all hold a POI of 北京市 / 广东省广州市. */
    private static boolean inCity(Poi x, String city) {
        return city == null || x.address.contains(city) || city.contains(x.city);
    }

    /** A copy whose address starts after the city. */
    private static Poi shortAddress(Poi x) {
        Poi s = JSON.parseObject(JSON.toJSONString(x), Poi.class);
        s.address = x.address.substring(x.address.indexOf(x.city) + x.city.length());
        return s;
    }

    private static void sortByDistance(List<Poi> list, LatLng center) {
        list.sort(Comparator.comparingDouble(x -> distance(center, x.location)));
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        size = size > 0 ? size : 10;
        int from = Math.min((Math.max(index, 1) - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static DistrictResultObject districtResult(List<District> list) {
        DistrictResultObject r = new DistrictResultObject();
        r.result = new ArrayList<>(list);
        return r;
    }

    /** Haversine distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
