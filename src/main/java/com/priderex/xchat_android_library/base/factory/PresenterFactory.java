/*
 * Reads the presenter class from annotations on a view class and instantiates it by reflection.
 * findPresenterClass tries four annotation types in a fixed order and returns the first class it
 * finds; createPresenter then calls that class's no-argument constructor. Since all four
 * annotations are @Inherited, a view subclass without its own annotation gets its superclass's
 * presenter.
 */
package com.priderex.xchat_android_library.base.factory;

import com.priderex.xchat_android_library.base.BaseMvpPresenter;

/**
 * 按界面类上的 Presenter 注解 (annotation.PresenterBinding, annotation.CreatePresenter,
 * factory.CreatePresenter, factory.PresenterBinding) 创建 Presenter
 */
public final class PresenterFactory {

    private PresenterFactory() {
    }

    /**
     * 创建 viewClass 的注解指定的 Presenter; 没有注解时返回 null
     *
     * @throws IllegalStateException Presenter 类没有可用的无参构造
     */
    @SuppressWarnings("unchecked")
    public static <P extends BaseMvpPresenter> P createPresenter(Class<?> viewClass) {
        // Null here means no annotation named a class.
        Class<? extends BaseMvpPresenter> presenterClass = findPresenterClass(viewClass);
        if (presenterClass == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor; an exception thrown inside
            // that constructor propagates as is, not wrapped in IllegalStateException.
            return (P) presenterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Presenter " + presenterClass.getName() + " cannot be created", e);
        }
    }

    /**
     * Order: annotation.PresenterBinding (value, presenter, presenterClass),
     * annotation.CreatePresenter, factory.CreatePresenter, factory.PresenterBinding; e.g.
     * annotation.PresenterBinding(presenter = P.class) gives P, because value is still
     * BaseMvpPresenter.class.
     */
    private static Class<? extends BaseMvpPresenter> findPresenterClass(Class<?> viewClass) {
        com.priderex.xchat_android_library.base.annotation.PresenterBinding binding =
                viewClass.getAnnotation(com.priderex.xchat_android_library.base.annotation.PresenterBinding.class);
        // If all three members are BaseMvpPresenter.class the binding counts as absent and the
        // search continues.
        if (binding != null) {
            if (binding.value() != BaseMvpPresenter.class) {
                return binding.value();
            }
            if (binding.presenter() != BaseMvpPresenter.class) {
                return binding.presenter();
            }
            if (binding.presenterClass() != BaseMvpPresenter.class) {
                return binding.presenterClass();
            }
        }
        com.priderex.xchat_android_library.base.annotation.CreatePresenter create =
                viewClass.getAnnotation(com.priderex.xchat_android_library.base.annotation.CreatePresenter.class);
        if (create != null) {
            return create.value();
        }
        CreatePresenter factoryCreate = viewClass.getAnnotation(CreatePresenter.class);
        if (factoryCreate != null) {
            return factoryCreate.value();
        }
        PresenterBinding factoryBinding = viewClass.getAnnotation(PresenterBinding.class);
        if (factoryBinding != null) {
            return factoryBinding.value();
        }
        // With no annotation createPresenter returns null rather than a plain BaseMvpPresenter.
        return null;
    }
}
