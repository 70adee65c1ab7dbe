/*
 * Turns the chain of PageNode objects held by a PageNodeOwner into a page name, underscore-joined
 * paths and merged extra parameters. Paths are built downward through child links (getPagePath) or
 * upward through parent links and then reversed so the root comes first (buildPagePath, used for
 * fragments). For a plain View, the fragment holding it is found among all fragments of the
 * hosting activity, nested ones included, and the fragment methods are then reused. Inputs that
 * are not page owners give an empty string or empty map.
 */
package com.jess.arms.base.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jess.arms.utils.SearchViewTreeUtil;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 获取页面名称
 */
public final class PageNames {

    /**
     * 获取页面名称
     * @param mContext 页面
     * @return 页面名称
     */
    public static String getPageName(Context mContext) {
        // The name returned is the root's, found by climbing parent links and then, if the root's
        // name is empty, descending child links to the first non-empty one.
        if (mContext instanceof PageNodeOwner) {
            return getOwnerPagePath((PageNodeOwner) mContext);
        }
        return "";
    }

    /**
     * Only the owner's node and those below it are included. Example: names "home", "" and "list"
     * down the chain give "home_list", since empty names are skipped and add no separator.
     */
    public static String getPagePath(Context mContext) {
        if (mContext instanceof PageNodeOwner) {
            int index = 0;
            StringBuilder path = new StringBuilder();
            for (PageNode pageNode = ((PageNodeOwner) mContext).getPageNode(); pageNode != null; pageNode = pageNode.getChildNode()) {
                String name = pageNode.getPageName();
                if (!TextUtils.isEmpty(name)) {
                    // index counts the names already appended, so a separator goes only before the
                    // second and later names.
                    if (index++ != 0) {
                        path.append("_");
                    }
                    path.append(name);
                }
            }
            return path.toString();
        }
        return "";
    }

    /**
     * Example: current "detail", parent "list" and root "home" are offered in that order and then
     * polled from the tail, giving "home_list_detail". Empty names are skipped.
     */
    public static String buildPagePath(PageNodeOwner context) {
        Deque<String> stack = new LinkedList<>();
        for (PageNode pageNode = context.getPageNode(); pageNode != null; pageNode = pageNode.getParentNode()) {
            String name = pageNode.getPageName();
            if (!TextUtils.isEmpty(name)) {
                stack.offerLast(name);
            }
        }
        int index = 0;
        StringBuilder path = new StringBuilder();
        while (stack.peekLast() != null) {
            if (index++ != 0) {
                path.append("_");
            }
            path.append(stack.pollLast());
        }
        return path.toString();
    }

    private static String getOwnerPagePath(PageNodeOwner mContext) {
        return resolveRootNodeName(mContext.getPageNode());
    }

    /**
     * A node with an empty name and no child returns its own empty or null name.
     */
    private static String resolveNodeName(PageNode pageNode) {
        String name = pageNode.getPageName();
        if (TextUtils.isEmpty(name) && pageNode.getChildNode() != null) {
            return resolveNodeName(pageNode.getChildNode());
        }
        return name;
    }

    public static Map<String, ?> getFragmentExtraParams(Fragment fragment) {
        if (fragment instanceof PageNodeOwner) {
            return collectExtraParams((PageNodeOwner) fragment);
        }
        return Collections.emptyMap();
    }

    /**
     * The search runs only when getContext() is itself a FragmentActivity; any other context gives
     * an empty string.
     */
    public static String getViewPagePath(View view) {
        if (view == null) {
            return "";
        }
        if (view.getContext() instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) view.getContext()).getSupportFragmentManager().getFragments();
            // Breadth-first walk over the activity's fragments and every nested child fragment;
            // each visited fragment is appended to stack, so children land after their parents.
            Queue<Fragment> queue = new LinkedList<>(fragments);
            Deque<Fragment> stack = new LinkedList<>();
            while (queue.peek() != null) {
                Fragment pop = queue.poll();
                List<Fragment> frs = pop.getChildFragmentManager().getFragments();
                for (Fragment fr : frs) {
                    queue.offer(fr);
                }
                stack.offerLast(pop);
            }
            // Reading from the tail tries deeper fragments first, so among fragments that pass the
            // nesting check a child is chosen before its parent.
            while (stack.peekLast() != null) {
                Fragment target = stack.pollLast();
                if (SearchViewTreeUtil.isNestedInTargetView(view, target.getView())) {
                    return getFragmentPagePath(target);
                }
            }
        }
        return "";
    }

    /**
     * Same fragment search as getViewPagePath, but it returns the matched fragment's merged
     * parameters.
     */
    public static Map<String, ?> getViewExtraParams(View view) {
        if (view == null) {
            return Collections.emptyMap();
        }
        if (view.getContext() instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) view.getContext()).getSupportFragmentManager().getFragments();
            Queue<Fragment> queue = new LinkedList<>(fragments);
            Deque<Fragment> stack = new LinkedList<>();
            while (queue.peek() != null) {
                Fragment pop = queue.poll();
                List<Fragment> frs = pop.getChildFragmentManager().getFragments();
                for (Fragment fr : frs) {
                    queue.offer(fr);
                }
                stack.offerLast(pop);
            }
            while (stack.peekLast() != null) {
                Fragment target = stack.pollLast();
                if (SearchViewTreeUtil.isNestedInTargetView(view, target.getView())) {
                    return getFragmentExtraParams(target);
                }
            }
        }
        return Collections.emptyMap();
    }

    public static String getFragmentPagePath(Fragment fragment) {
        if (fragment instanceof PageNodeOwner) {
            return buildPagePath((PageNodeOwner) fragment);
        }
        return "";
    }


    private static String resolveRootNodeName(PageNode pageNode) {
        PageNode parentNode = pageNode.getParentNode();
        if (parentNode != null) {
            return resolveRootNodeName(parentNode);
        }
        return resolveNodeName(pageNode);
    }

    /**
     * Ancestors are merged later, so on a duplicate key the node nearer the root wins: current
     * {id=1} under parent {id=2} yields id=2. Null maps are skipped.
     */
    public static Map<String, ?> collectExtraParams(PageNodeOwner owner) {
        Map<String, Object> map = new HashMap<>();
        for (PageNode pageNode = owner.getPageNode(); pageNode != null; pageNode = pageNode.getParentNode()) {
            Map<String, ?> params = pageNode.getPageExtraParams();
            if (params != null) {
                map.putAll(params);
            }
        }
        return map;
    }

}
