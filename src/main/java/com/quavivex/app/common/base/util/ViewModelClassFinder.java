/*
 * Finds the ViewModel class that a block subclass names as a generic type argument. It walks up
 * from the block's superclass toward Object and stops at the first parameterized superclass that
 * has a concrete ViewModel type argument. For a class declared as extending Base<Foo, MyVm>, where
 * only MyVm is a ViewModel, the result is MyVm. An abstract match or no match at all throws
 * IllegalStateException.
 */
package com.quavivex.app.common.base.util;

import androidx.lifecycle.ViewModel;

import com.quavivex.app.common.base.block.Block;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ViewModelClassFinder {

    @SuppressWarnings("unchecked")
    public static <VM extends ViewModel> Class<VM> findViewModelClass(Class<? extends Block> target) {
        if (target == null) {
            throw new IllegalArgumentException("clazz is null");
        }
        // A raw Class is used so that getSuperclass can be reassigned freely up the hierarchy.
        // getSuperclass returns null past Object, which ends the loop.
        Class currentClass = target;
        while (currentClass != null) {
            Type superType = currentClass.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                currentClass = currentClass.getSuperclass();
                continue;
            }
            ParameterizedType parameterizedType = (ParameterizedType) superType;
            Type[] args = parameterizedType.getActualTypeArguments();
            for (Type arg : args) {
                // A type argument that is not a plain class, such as a type variable, is skipped.
                if (!(arg instanceof Class)) {
                    continue;
                }
                Class argClazz = (Class) arg;
                // Arguments that are classes but not ViewModels are skipped, so the first
                // ViewModel argument in declaration order wins.
                if (!ViewModel.class.isAssignableFrom(argClazz)) {
                    continue;
                }

                // An abstract match throws at once instead of trying later arguments or
                // superclasses.
                if (Modifier.isAbstract(argClazz.getModifiers())) {
                    throw new IllegalStateException("ViewModel class should not be abstract class. please check it: " + argClazz.getName());
                }
                return (Class<VM>) argClazz;
            }
            currentClass = currentClass.getSuperclass();
        }
        // Reached when no superclass up to Object names a concrete ViewModel class.
        throw new IllegalStateException("Find ViewModel class failure!!");
    }

}
