package com.calrevex.child.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrevex.child.bean.HealthPlan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Local copy of the health plans, kept per page id as JSON in the "plan_cache" preferences; the
 * plans list page is "p_heal_70", where savePlans adds.
 */
public class PlanCache {
    private static final String PLAN_PAGE_ID = "p_heal_70";

    private static PlanCache instance;
    private SharedPreferences preferences;

    public static PlanCache getInstance() {
        if (instance == null) {
            instance = new PlanCache();
        }
        return instance;
    }

    private PlanCache() {
        preferences = HaiziguoApp.getInstance().getSharedPreferences("plan_cache", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is saved for the page.
     */
    public synchronized List<HealthPlan> getPlans(String pageId) {
        // The page id is itself the preference key.
        String json = preferences.getString(pageId, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds HealthPlan objects and not maps.
        return new Gson().fromJson(json, new TypeToken<List<HealthPlan>>() {
        }.getType());
    }

    /**
     * Adds the plans to those already saved, a plan saved before taking the new values, and keeps
     * them in date order, so the pages loaded one after another (earlier or later) hold each plan once.
     */
    public synchronized void savePlans(List<HealthPlan> plans) {
        if (plans == null) {
            return;
        }
        // Always the plans page, whatever page the caller reads with getPlans.
        List<HealthPlan> saved = getPlans(PLAN_PAGE_ID);
        if (saved == null) {
            saved = new ArrayList<HealthPlan>();
        }
        for (HealthPlan plan : plans) {
            // Removing by id first makes a reloaded plan replace its old copy. A plan with a null
            // id removes nothing, so it can be stored twice.
            remove(saved, plan.getId());
        }
        saved.addAll(plans);
        // Oldest first. Collections.sort is stable, so plans with equal dates keep their order.
        Collections.sort(saved, new Comparator<HealthPlan>() {
            @Override
            public int compare(HealthPlan a, HealthPlan b) {
                return Long.compare(a.getDate(), b.getDate());
            }
        });
        write(PLAN_PAGE_ID, saved);
    }

    public synchronized void clearPlans(String pageId) {
        preferences.edit().remove(pageId).commit();
    }

    public synchronized void deletePlan(String pageId, Long id) {
        // Only the given page changes. When nothing is saved there is nothing to write.
        List<HealthPlan> saved = getPlans(pageId);
        if (saved == null) {
            return;
        }
        remove(saved, id);
        write(pageId, saved);
    }

    private static void remove(List<HealthPlan> plans, Long id) {
        Iterator<HealthPlan> iterator = plans.iterator();
        while (iterator.hasNext()) {
            HealthPlan plan = iterator.next();
            // Compared with equals, so Long ids match by value and not by reference.
            if (plan.getId() != null && plan.getId().equals(id)) {
                iterator.remove();
            }
        }
    }

    private void write(String pageId, List<HealthPlan> plans) {
        preferences.edit().putString(pageId, new Gson().toJson(plans)).commit();
    }
}
