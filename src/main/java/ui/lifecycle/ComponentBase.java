package ui.lifecycle;

/**
 * 组合组件的基类
 */
public class ComponentBase {

}
