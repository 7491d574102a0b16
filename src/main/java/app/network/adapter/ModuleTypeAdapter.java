package app.network.adapter;

import b.f.d.c0.s_2;
import b.f.d.c0.z.m;
import b.f.d.k;
import b.f.d.o;
import b.f.d.p;
import b.f.d.q_2;
import b.f.d.r;
import b.f.d.v_2;
import b.f.d.w_2;
import config.module.BaseModule;
import config.module.UnknownModule;

import com.google.gson.JsonParseException;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import java.lang.reflect.Type;

/**
 * Json parser for Module generic types.
 */
public class ModuleTypeAdapter implements p, w_2 {

    @Override
    public Object a(q_2 json, Type typeOfT, o context)
            throws JsonParseException {
        // If the json object type cannot be known, just create an UnknownModule object
        BaseModule module;
        // A missing "type" property or one that is an r falls back to UnknownModule, so unknown
        // payloads still parse.
        s_2.e typeNode = json.i().a.c("type");
        q_2 typeProp = (q_2) (typeNode != null ? typeNode.j : null);
        if (typeProp == null || typeProp instanceof r) {
            module = (BaseModule) ((m.b_2) context).a(json, UnknownModule.class);
            return module;
        }

        // Get the module type
        String moduleTypeStr = typeProp.k();
        // The type string is mapped through ModuleType.from, and BaseModule.getModuleClass picks
        // the concrete class to build.
        ConfigModule.ModuleType moduleType = ConfigModule.ModuleType.from(moduleTypeStr);

        // Get the class that represents the object type
        Class curClass = BaseModule.getModuleClass(moduleType);
        try {
            module = (BaseModule) ((m.b_2) context).a(json, curClass);
        } catch (JsonParseException e) {
            // Parse errors from the concrete class reach the caller; they are not turned into
            // UnknownModule.
            throw e;
        }

        return module;
    }

    @Override
    public q_2 b(Object src, Type typeOfSrc,
            v_2 context) {
        BaseModule module = (BaseModule) src;
        // Serializes with the concrete class from the module's own type, so subclass fields are
        // written too.
        Class<? extends BaseModule> destObjectClass = BaseModule.getModuleClass(module.getModuleType());
        // Serialize with the context's Gson instance into a tree, using the concrete module class
        k gson = ((m.b_2) context).this$0.c;
        b.f.d.c0.z.f writer = new b.f.d.c0.z.f();
        gson.n(module, destObjectClass, writer);
        return writer.b0();
    }
}
