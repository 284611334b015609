package stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The pictures the app loads from the service (the car band pictures under new_img/, the
 * subscription page's under design/images/, the news pictures under img/): one plain grey PNG,
 * made here, for every such path.
 */
public final class ImagesApi implements Routes.Area {
    private byte[] png;

    @Override
    public void register(Routes routes, Store store) {
        Routes.Handler placeholder = r -> new Resp(200, "image/png", placeholder());
        routes.prefix("new_img/", placeholder);
        routes.prefix("design/images/", placeholder);
        routes.prefix("img/", placeholder);
    }

    private synchronized byte[] placeholder() throws IOException {
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, Color.LIGHT_GRAY.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        return png;
    }
}
