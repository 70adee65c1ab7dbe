/*
 * Resolves page names and extra parameters from chains of PageNode objects, which pages expose
 * through PageNodeProvider. A Context is resolved from its node's topmost ancestor, taking the
 * first non-empty name found while walking down child links. A View is resolved by searching every
 * fragment of its FragmentActivity for the innermost one containing it, then reading that
 * fragment's node chain. For a fragment, names are joined root-to-leaf with "_", and extra params
 * are merged along the parent links.
 */
package com.jess.arms.base.pagenode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.utils.SearchViewTreeUtil;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

final public class PageNameUtil {

    /**
     * Returns "" when the context does not provide a PageNode; otherwise the result may still be
     * null or "" if no node reached has a name.
     */
    public static String getPageNameFromContext(Context context) {
        if (context instanceof PageNodeProvider) {
            return getPageNameFromProvider((PageNodeProvider) context);
        }
        return "";
    }

    private static String getPageNameFromProvider(PageNodeProvider provider) {
        return getRootPageName(provider.getPageNode());
    }

    private static String getPageNameFromNode(PageNode node) {
        final String pageName = node.getPageName();

        //如果自身节点无法获取pageName，从孩子节点获取
        if (TextUtils.isEmpty(pageName) && node.getChildNode() != null) {
            return getPageNameFromNode(node.getChildNode());
        }
        return pageName;
    }

    /**
     * 获取当前view所在fragment的参数
     */
    public static Map<String, ?> getPageParams(View view) {
        // A null view, or one whose context is not a FragmentActivity, yields an empty map.
        if (view == null) {
            return Collections.emptyMap();
        }

        if (view.getContext() instanceof FragmentActivity) {
            final FragmentManager supportFragmentManager = ((FragmentActivity) view.getContext()).getSupportFragmentManager();
            final List<Fragment> fragments = supportFragmentManager.getFragments();

            // Breadth-first walk over top-level fragments and all nested child fragments; each
            // fragment is appended to the deque after its ancestors, so deeper fragments sit
            // nearer the tail.
            final Queue<Fragment> queue = new LinkedList<>(fragments);
            final Deque<Fragment> fragmentDeque = new LinkedList<>();
            while (queue.peek() != null) {
                final Fragment fragment = queue.poll();
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    queue.offer(child);
                }
                fragmentDeque.offerLast(fragment);
            }
            // Scanning from the tail checks the most deeply nested fragments first, so an inner
            // fragment containing the view wins over the outer fragment that hosts it.
            while (fragmentDeque.peekLast() != null) {
                final Fragment fragment = fragmentDeque.pollLast();
                if (SearchViewTreeUtil.isNestedInTargetView(view, fragment.getView())) {
                    return getFragmentPageParams(fragment);
                }
            }

        }
        return Collections.emptyMap();
    }

    /**
     * Fragments that are not a PageNodeProvider contribute no params.
     */
    public static Map<String, ?> getFragmentPageParams(Fragment fragment) {
        if (fragment instanceof PageNodeProvider) {
            return getMergedPageParams((PageNodeProvider) fragment);
        } else {
            return Collections.emptyMap();
        }
    }


    /**
     * 获取当前view所在fragment的名字
     */
    public static String getPageNameFromView(View view) {

        if (view == null) {
            return "";
        }

        if (view.getContext() instanceof FragmentActivity) {
            final FragmentManager supportFragmentManager = ((FragmentActivity) view.getContext()).getSupportFragmentManager();
            final List<Fragment> fragments = supportFragmentManager.getFragments();

            // Same breadth-first collection as getPageParams, so the innermost containing fragment
            // is chosen the same way.
            final Queue<Fragment> queue = new LinkedList<>(fragments);
            final Deque<Fragment> fragmentDeque = new LinkedList<>();
            while (queue.peek() != null) {
                final Fragment fragment = queue.poll();
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    queue.offer(child);
                }
                fragmentDeque.offerLast(fragment);
            }
            while (fragmentDeque.peekLast() != null) {
                final Fragment fragment = fragmentDeque.pollLast();
                if (SearchViewTreeUtil.isNestedInTargetView(view, fragment.getView())) {
                    return getFragmentPageName(fragment);
                }
            }

        }
        return "";
    }

    public static String getFragmentPageName(Fragment fragment) {
        if (fragment instanceof PageNodeProvider) {
            return getPageNamePath((PageNodeProvider) fragment);
        } else {
            return "";
        }
    }


    /**
     * Climbs parent links to the top node, then hands off to getPageNameFromNode, which descends
     * again only while names are empty.
     */
    private static String getRootPageName(PageNode node) {
        final PageNode parentNode = node.getParentNode();
        if (parentNode != null) {
            return getRootPageName(parentNode);
        }
        return getPageNameFromNode(node);
    }

    public static Map<String, ?> getMergedPageParams(PageNodeProvider provider) {
        final HashMap<String, Object> extraParams = new HashMap<>();
        // Walks from the provider's own node up to the root; because each ancestor is merged
        // later, an ancestor's value replaces a descendant's on a duplicate key.
        for (PageNode pageNode = provider.getPageNode(); pageNode != null; pageNode = pageNode.getParentNode()) {
            final Map<String, ?> pageExtraParams = pageNode.getPageExtraParams();

            if (pageExtraParams != null) {
                extraParams.putAll(pageExtraParams);
            }
        }
        return extraParams;
    }

    /**
     * 由父及子的pagePath
     * 比如 文章详情页_评论列表页_回复详情页
     */
    public static String getPageNamePath(PageNodeProvider provider) {
        // Names are collected leaf-first and empty names are skipped; polling from the tail then
        // emits them root-first. Example: leaf "C", parent "B", root "A" gives deque [C, B, A] and
        // path "A_B_C"; a chain with no names gives "".
        final Deque<String> pageNameDeque = new LinkedList<>();
        for (PageNode pageNode = provider.getPageNode(); pageNode != null; pageNode = pageNode.getParentNode()) {
            final String pageName = pageNode.getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                pageNameDeque.offerLast(pageName);
            }
        }

        StringBuilder pageNamePathBuilder = new StringBuilder();
        boolean isFirst = true;
        while (pageNameDeque.peekLast() != null) {
            if (!isFirst) {
                pageNamePathBuilder.append("_");
            }
            pageNamePathBuilder.append(pageNameDeque.pollLast());
            isFirst = false;
        }
        return pageNamePathBuilder.toString();
    }
}
