package com.github.kittinunf.fuel.b;

import a.e.b.j;
import a.f.c_2;
import a.m;

import org.jetbrains.annotations.NotNull;

@m(a = "\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u001a*\u0010\0\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0002\u0012\u0004\u0012\u0002H\u00030\u0001\"\u0004\b\0\u0010\u00032\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u0002H\u00030\u0005H\0\u00a8\u0006\u0006", b = {"readWriteLazy",
        "Lkotlin/properties/ReadWriteProperty;", "", "T", "initializer", "Lkotlin/Function0;", "fuel"})
public final class a_2 {
    @NotNull
    public static final <T> c_2<Object, T> a(@NotNull a.e.a.a_2<? extends T> initializer) {
        j.b(initializer, "initializer");
        return new b_2<>(initializer);
    }
}
