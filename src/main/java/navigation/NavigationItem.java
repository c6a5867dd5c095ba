package navigation;

/**
 * One entry of the navigation drawer: the menu id that HealthCalculatorActivity switches on and
 * the title shown for it.
 */
public class NavigationItem {
    private final int menuId;
    private final int titleId;

    public NavigationItem(int menuId, int titleId) {
        this.menuId = menuId;
        this.titleId = titleId;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getTitleId() {
        return titleId;
    }
}
