package ext;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 2, d1 = {"\u0000\u0012\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0000\u001a\u0018\u0010\u0000\u001a\u00020\u0001*\u00020\u00012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a8\u0006\u0005"}, d2 = {"onClick", "Landroid/view/View;", "method", "Lkotlin/Function0;", "", "app_huaweiRelease"})
public final class ViewExtKt {
    
    @NotNull()
    public static final View onClick(@NotNull()
    View view, @NotNull()
    final Function0<Unit> method) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                method.invoke();
            }
        });
        return view;
    }
}
