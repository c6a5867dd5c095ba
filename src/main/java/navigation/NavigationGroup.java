package navigation;

import java.util.List;

/**
 * A top-level entry of the navigation drawer; items is null for an entry without children.
 */
public class NavigationGroup extends NavigationItem {
    private final List<NavigationItem> items;

    public NavigationGroup(int menuId, int titleId, List<NavigationItem> items) {
        super(menuId, titleId);
        this.items = items;
    }

    public List<NavigationItem> getItems() {
        return items;
    }
}
